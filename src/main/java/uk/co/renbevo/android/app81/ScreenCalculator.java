/*
 * Runs a multi-screen employment award calculator. A home screen leads to a redundancy form or an
 * unfair-dismissal compensation form, and each form leads to its result screens. Every screen
 * change starts this screen again through switchScreen, passing the target screen number and all
 * entered values and computed awards as Intent extras. onCreate reads them back with setCalcVars,
 * and loadLayout binds that screen's views. clickHandler reads the form with getInputValues,
 * checks the values, runs calcRedundancy or calcCompensation (which store their results in
 * fields), and only then moves to a result screen, whose layout shows those fields.
 */
package uk.co.renbevo.android.app81;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ScreenCalculator extends ScreenBase
{
	/**
	 * Screen numbers carried in the current_screen extra; loadLayout uses them to choose the
	 * layout, and clickHandler uses them to choose what the calculate button does.
	 */
	private static final int CALCULATOR_HOME = 1;
	private static final int REDUNDANCY_CALCULATOR = 2;
	private static final int REDUNDANCY_RESULT = 3;
	private static final int COMPENSATION_CALCULATOR = 4;
	private static final int COMPENSATION_RESULT_1 = 5;
	private static final int COMPENSATION_RESULT_2 = 6;
	
	private EditText etAge;
	private EditText etYearsService;
	private EditText etWeeklyPay;
	private EditText etNetWeeklyPay;
	private EditText etWeeksWOPay;
	private EditText etResult;
	private EditText etBasicAward;
	private EditText etCompensatoryAward;
	private EditText etLossOfEmploymentRights;
	private EditText etTotalAward;
	
	/**
	 * Values parsed from the form by getInputValues; they survive a screen change only through
	 * getCalcVars and setCalcVars.
	 */
	private int age;
	private int yearsService;
	private int weeklyPay;
	private int netWeeklyPay;
	private int weeksWOPay;
	
	/**
	 * Results in whole pounds, written by the calc methods and shown by loadLayout on the result
	 * screens.
	 */
	private int basicAward;
	private int compensatoryAward;
	/**
	 * Fixed amount added to every compensation total; it is not put in the calc_vars bundle
	 * because each instance starts with the same value.
	 */
	private int lossOfEmploymentRights = 300;
	private int totalAward;
	
	/**
	 * Which screen this instance shows; clickHandler branches on it when the calculate button is
	 * pressed.
	 */
	private int currentScreen;
	
	private String[] email = {"employment@lawfirm.example"};
	private String tel = "+440000000000";
	
	private Intent intent;
	
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState)
    {
    	// currentScreen and the calculator values must be restored before loadLayout, because the
    	// result layouts display the award fields as soon as they are bound. Without extras the
    	// home screen is shown, and setCalcVars receives null, leaving every value at zero.
    	intent = getIntent();
    	currentScreen = intent.getIntExtra("current_screen", CALCULATOR_HOME);
    	setCalcVars(intent.getBundleExtra("calc_vars")); // get the last saved calc variables to resume calculations
    	if (currentScreen == CALCULATOR_HOME)
    		this.setContentView(R.layout.calculator);
    	else
    	{
    		loadLayout(currentScreen);
    	}
        super.onCreate(savedInstanceState);
    }
    
    /**
     * On click handler
     * 
     * */
    public void clickHandler(View v)
    { 
    	// Dispatches on the clicked view's id, so one handler serves the buttons of all six
    	// layouts.
    	switch (v.getId()) 
		{
			case R.id.btn_redundancy:
				switchScreen(REDUNDANCY_CALCULATOR);
	            break;
			
	        case R.id.btn_unfair_dismissal_comp:
	        	switchScreen(COMPENSATION_CALCULATOR);
	            break;
	            
	        case R.id.btn_calculate:
	        	switch (currentScreen) {
		        	case REDUNDANCY_CALCULATOR:
		        		getInputValues();
		        		// Accepts an age from 1 to 99 that exceeds the years of service, at least
		        		// one year of service and positive pay; otherwise the dialog is shown and
		        		// the screen stays. For example, age 30, service 10 and pay 500 pass.
		        		if (age > 0 && age < 100 && age > yearsService && yearsService > 0 && weeklyPay > 0)
		            	{
		            		calcRedundancy(age, yearsService, weeklyPay);
		            		switchScreen(REDUNDANCY_RESULT);
		            	}
		            	else
		            	{
		            		missingValuesDialog();
		            	}
		        		break;
		        	case COMPENSATION_CALCULATOR:
		        		getInputValues();
		        		// Same checks plus a positive net weekly pay; weeks without pay may be
		        		// zero, which gives a compensatory award of 0.
		        		if (age > 0 && age < 100 && age > yearsService && yearsService > 0 && weeklyPay > 0 && netWeeklyPay > 0)
		            	{
		            		calcCompensation(age, yearsService, weeklyPay, netWeeklyPay, weeksWOPay);
		            		switchScreen(COMPENSATION_RESULT_1);
		            	}
		            	else
		            	{
		            		missingValuesDialog();
		            	}
		        		break;
	        	}
	        	break;
	        	
	        // Moves from the first compensation result screen to the second, which shows the total
	        // award again.
	        case R.id.btn_next:
	        	switchScreen(COMPENSATION_RESULT_2);
	        	break;
	        	
	        case R.id.btn_email:
	        	 // Opens a chooser for a send intent addressed to the recipients held in email.
	        	 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	 emailIntent.setType("plain/text"); 
	        	 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
	        	 startActivity(Intent.createChooser(emailIntent, "")); 
	        	 break;
	        	 
	        case R.id.btn_tel:
	        	// ACTION_CALL dials the number in tel directly instead of only opening the dialer.
	        	Intent callIntent = new Intent(Intent.ACTION_CALL);
	            callIntent.setData(Uri.parse("tel:" + tel));
	            startActivity(callIntent);
	            break;  
	            
	        default:
	        	// Any other click hides the soft keyboard using etAge's window token, so it relies
	        	// on loadLayout having bound etAge on a calculator screen.
	        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(etAge.getApplicationWindowToken(), 0);
	        	break;
	    }
    }
    
    /**
     * Load the layout corresponding to the current screen
     * 
     * */
    private void loadLayout(int i)
    {
    	// Sets the layout for screen i, binds the views that screen reads or fills, and writes the
    	// stored awards as whole pounds followed by .00; for example, a basicAward of 3600 shows
    	// as £3600.00. An unknown i sets no layout.
    	switch(i)
    	{
    		case CALCULATOR_HOME:
    			setContentView(R.layout.calculator);
    			break;
    		case REDUNDANCY_CALCULATOR:
    			setContentView(R.layout.redundancy_calc);
    			etAge = (EditText)findViewById(R.id.et_age);
    			etYearsService = (EditText)findViewById(R.id.et_years_service);
    			etWeeklyPay = (EditText)findViewById(R.id.et_weekly_pay);
    			break;
    		case REDUNDANCY_RESULT:
    			setContentView(R.layout.redundancy_result);
    			etResult = (EditText)findViewById(R.id.et_result);
    			etResult.setText("£" + basicAward + ".00");
    			break;
    		case COMPENSATION_CALCULATOR:
    			setContentView(R.layout.compensation_calc);
    			etAge = (EditText)findViewById(R.id.et_age);
    			etYearsService = (EditText)findViewById(R.id.et_years_service);
    			etWeeklyPay = (EditText)findViewById(R.id.et_weekly_pay);
    			etNetWeeklyPay = (EditText)findViewById(R.id.et_net_weekly_pay);
    			etWeeksWOPay = (EditText)findViewById(R.id.et_weeks_wo_pay);
    			break;
    		case COMPENSATION_RESULT_1:
    			setContentView(R.layout.compensation_result_1);
    			etBasicAward = (EditText)findViewById(R.id.et_basic_award);
    			etCompensatoryAward = (EditText)findViewById(R.id.et_compensatory_award);
    			etLossOfEmploymentRights = (EditText)findViewById(R.id.et_loss_of_employment_rights);
    			etTotalAward = (EditText)findViewById(R.id.et_total_award);
    			etBasicAward.setText("£" + basicAward + ".00");
    			etCompensatoryAward.setText("£" + compensatoryAward + ".00");
    			etLossOfEmploymentRights.setText("£" + lossOfEmploymentRights + ".00");
    			etTotalAward.setText("£" + totalAward + ".00");
    			break;
    		case COMPENSATION_RESULT_2:
    			setContentView(R.layout.compensation_result_2);
    			etTotalAward = (EditText)findViewById(R.id.et_total_award);
    			etTotalAward.setText("£" + totalAward + ".00");
    			break;
    	}
    	// Recorded after binding so that clickHandler sees the screen now shown; this runs even
    	// for a number with no case.
    	currentScreen = i;
    }
    
    /**
     * Switch screen to the requested one
     * @param s, Screen variable
     * 
     * */
    private void switchScreen(int s)
    {
		// Starts a new instance of the calculator screen instead of swapping layouts in place. The
		// target screen and the bundle from getCalcVars travel as extras, and onCreate of the new
		// instance rebuilds the state from them.
		Intent intent = Application.getNavigationIntent(this, Application.getScreenByType(Application.Screens.MacrobetsCalculator));
		intent.putExtra("current_screen", s);
		intent.putExtra("calc_vars", getCalcVars()); // save calculator variables
		intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		startActivity(intent);
    }
    
    /**
     * Calculate Basic Award
     * @param age Age at Effective Date of Termination
     * @param yearsService Years in Employment
     * @param weeklyPay Weekly Pay (subject to cap)
     * 
     * */
    private void calcRedundancy(int age, int yearsService, int weeklyPay)
    {
    	// Needs at least two years of service; otherwise the award is 0. Service is capped at 20
    	// years and weekly pay at 400; the caps change only the parameters, so the fields keep the
    	// entered values. Each year counts half a week's pay before age 22, one week from 22 to 40
    	// and one and a half weeks from 41, and the branches split the service between those bands
    	// by the starting age, age minus service.
    	basicAward = 0;
    	if (yearsService >= 2)
    	{
    		if (yearsService > 20)
            {
    			yearsService = 20;
            }
            if (weeklyPay > 400)
            {
            	weeklyPay = 400;
            }
            if (age <= 21)
            {
            	// All service falls before 22: for example, age 20, service 3 and pay 200 give .5
            	// * 200 * 3 = 300.
            	basicAward = (int)(.5 * weeklyPay * yearsService);
            }
            else if (age <= 40)
            {
            	if ((age - yearsService) >= 22)
                {
                	basicAward = basicAward + weeklyPay * yearsService;
                }
                else
                {
                	// Years before 22 are at half rate and the rest at full rate: age 30, service
                	// 10 and pay 500 (capped to 400) start at 20, so 2 years give 400 and 8 years
                	// give 3200, for a total of 3600.
                	int iYearsAtRate1 = 22 - (age - yearsService);
                	basicAward = (int)(basicAward + iYearsAtRate1 * (.5 * weeklyPay));
                	basicAward += (yearsService - iYearsAtRate1) * weeklyPay;
                }
            }
            else
            {
            	if ((age - yearsService) >= 41)
                {
                	// Service started at 41 or later: for example, age 60, service 10 and pay 400
                	// give 400 * 1.5 * 10 = 6000.
                	basicAward = (int)(basicAward + weeklyPay * 1.5 * yearsService);
                }
                else
                {
                	if ((age - yearsService) >= 22)
                    {
                        // Service spans age 41: age 50, service 15 and pay 300 start at 35, so 6
                        // years at 300 give 1800 and 9 years at 450 give 4050, for a total of
                        // 5850.
                        int iYearsAtRate2 = 41 - (age - yearsService);
                        int iYearsAtRate3 = yearsService - iYearsAtRate2;
                        basicAward += iYearsAtRate2 * weeklyPay;
                        basicAward = (int)(basicAward + iYearsAtRate3 * (weeklyPay * 1.5));
                    }
                    else
                    {
                        int iYearsAtRate1 = 22 - (age - yearsService);
                        // This branch is reached only at age 41 with service capped at 20, giving
                        // 1 + 19 years: the years from 22 to 40 are at the middle rate.
                        int iYearsAtRate2 = 41 - 22;
                        int iYearsAtRate3 = yearsService - iYearsAtRate2 - iYearsAtRate1;
                        basicAward = (int)(basicAward + iYearsAtRate1 * (.5 * weeklyPay));
                        basicAward += iYearsAtRate2 * weeklyPay;
                        basicAward = (int)(basicAward + iYearsAtRate3 * (weeklyPay * 1.5));
                    }
                }
            }
    	}
    	else
    	{
    		basicAward = 0;
    	}
    }
    
    /**
     * Calculate Compensatory Award
     * @param age Age at Effective Date of Termination
     * @param yearsService Years in Employment
     * @param weeklyPay Weekly Pay (subject to cap)
     * 
     * */
    private void calcCompensation(int age, int yearsService, int weeklyPay, int netWeeklyPay, int weeksWOPay)
    {
    	// Computes the basic award with the same bands, caps and int casts as calcRedundancy,
    	// except that one year of service is enough. It then sets compensatoryAward and
    	// totalAward, which the compensation result screens show.
    	basicAward = 0;
    	if (yearsService >= 1)
    	{
    		if (yearsService > 20)
            {
    			yearsService = 20;
            }
            if (weeklyPay > 400)
            {
            	weeklyPay = 400;
            }
            if (age <= 21)
            {
            	basicAward = (int)(.5 * weeklyPay * yearsService);
            }
            else if (age <= 40)
            {
            	if ((age - yearsService) >= 22)
                {
                	basicAward += weeklyPay * yearsService;
                }
                else
                {
                	int iYearsAtRate1 = 22 - (age - yearsService);
                	basicAward = (int)(basicAward + iYearsAtRate1 * (.5 * weeklyPay));
                	basicAward += (yearsService - iYearsAtRate1) * weeklyPay;
                }
            }
            else
            {
            	if ((age - yearsService) >= 41)
                {
                	basicAward = (int)(basicAward + weeklyPay * 1.5 * yearsService);
                }
                else
                {
                	if ((age - yearsService) >= 22)
                    {
                        int iYearsAtRate2 = 41 - (age - yearsService);
                        int iYearsAtRate3 = yearsService - iYearsAtRate2;
                        basicAward += iYearsAtRate2 * weeklyPay;
                        basicAward = (int)(basicAward + iYearsAtRate3 * (weeklyPay * 1.5));
                    }
                    else
                    {
                        int iYearsAtRate1 = 22 - (age - yearsService);
                        int iYearsAtRate2 = 41 - 22;
                        int iYearsAtRate3 = yearsService - iYearsAtRate2 - iYearsAtRate1;
                        basicAward = (int)(basicAward + iYearsAtRate1 * (.5 * weeklyPay));
                        basicAward += iYearsAtRate2 * weeklyPay;
                        basicAward = (int)(basicAward + iYearsAtRate3 * (weeklyPay * 1.5));
                    }
                }
            }
    	}
    	else
    	{
    		basicAward = 0;
    	}
    	// Net weekly pay times weeks without pay, capped at 68400.
    	compensatoryAward = netWeeklyPay * weeksWOPay;
        if (compensatoryAward > 68400)
        {
        	compensatoryAward = 68400;
        }
        // For example, a basic award of 3600, plus net pay 300 for 10 weeks giving 3000, plus the
        // fixed 300, gives a total of 6900.
        totalAward = basicAward + compensatoryAward + lossOfEmploymentRights;
    }
    
    /**
     * Get input values
     * 
     * */
    private void getInputValues()
    {
    	// An empty field falls back to 0. Text that is not a whole number within int range
    	// sets age to 0, so the check on calculate shows the missing-values dialog.
    	try {
    		if (etAge.length() > 0)
    			age = Integer.parseInt(etAge.getText().toString());
    		else
    			age = 0;
    		if (etYearsService.length() > 0)
    			yearsService = Integer.parseInt(etYearsService.getText().toString());
    		else
    			yearsService = 0;
    		if (etWeeklyPay.length() > 0)
    			weeklyPay = Integer.parseInt(etWeeklyPay.getText().toString());
    		else
    			weeklyPay = 0;
    		// The null checks matter on the redundancy screen, whose layout has no net pay or
    		// weeks fields; those views stay unbound, so both values become 0.
    		if (etNetWeeklyPay != null && etNetWeeklyPay.length() > 0)
    			netWeeklyPay = Integer.parseInt(etNetWeeklyPay.getText().toString());
    		else
    			netWeeklyPay = 0;
    		if (etWeeksWOPay != null && etWeeksWOPay.length() > 0)
    			weeksWOPay = Integer.parseInt(etWeeksWOPay.getText().toString());
    		else
    			weeksWOPay = 0;
    	} catch (NumberFormatException e) {
    		age = 0;
    	}
    }
    
    /**
     * Error dialog
     * 
     * */
    private void missingValuesDialog()
    {
    	// Shows the missing_values message with a single OK button that only dismisses it; the
    	// form and its values stay as they were.
    	AlertDialog.Builder b = new AlertDialog.Builder(this);
    	
    	b.setMessage(R.string.missing_values)
    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dialog.dismiss();
            }
        });
    	
    	b.create().show();
    }
    
    /**
     * Create Bundle with calculator variables for saving the previous instance
     * 
     * */
    private Bundle getCalcVars()
    {
    	// Every key written here must match the key read in setCalcVars.
    	Bundle b = new Bundle();
    	b.putInt("age", age);
    	b.putInt("weekly_pay", weeklyPay);
    	b.putInt("years_service", yearsService);
    	b.putInt("net_weekly_pay", netWeeklyPay);
    	b.putInt("weeks_wo_pay", weeksWOPay);
    	
    	b.putInt("basic_award", basicAward);
    	b.putInt("compensatory_award", compensatoryAward);
    	b.putInt("total_award", totalAward);
    	
    	return b;
    }
    
    /**
     * Extract calculator variables from Bundle and assign them to the corresponding variables
     * 
     * */
    private void setCalcVars(Bundle b)
    {
    	if (b != null)
    	{
	    	// Each read defaults to the field's current value, so a key missing from the bundle
	    	// leaves that field unchanged.
	    	age = b.getInt("age", age);
	    	weeklyPay = b.getInt("weekly_pay", weeklyPay);
	    	yearsService = b.getInt("years_service", yearsService);
	    	netWeeklyPay = b.getInt("net_weekly_pay", netWeeklyPay);
	    	weeksWOPay = b.getInt("weeks_wo_pay", weeksWOPay);
	    	basicAward = b.getInt("basic_award", basicAward);
	    	compensatoryAward = b.getInt("compensatory_award", compensatoryAward);
	    	totalAward = b.getInt("total_award", totalAward);
    	}
    }
}
