/*
 * Fills the contact screen from Application.CurrentCustomer: text labels for the title, name and
 * address lines, then six Link views built from the customer's phone, email, web and address
 * fields. Each phone, email and directions link gets a tel:, mailto: or map: target only when its
 * field is non-empty, and an empty target otherwise. The web link uses the web value as both label
 * and target. The layout is set before super.onCreate, and the labels and links are filled after
 * it.
 */
package uk.co.renbevo.android.app81;

import android.os.Bundle;
import android.widget.TextView;

public class ScreenContact extends ScreenBase
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.screen_contact);
		super.onCreate(savedInstanceState);

		 // labels
		setText(Application.CurrentCustomer.ContactTitle, (TextView) this.findViewById(R.id.textViewTitle));
		
		// First name and surname are joined with a single space.
		setText(Application.CurrentCustomer.ContactFirstname + " " + Application.CurrentCustomer.ContactSurname, (TextView) this.findViewById(R.id.textViewContactName));
		
		setText(Application.CurrentCustomer.Address1, (TextView) this.findViewById(R.id.textViewAddress1));
		setText(Application.CurrentCustomer.Address2, (TextView) this.findViewById(R.id.textViewAddress2));
		setText(Application.CurrentCustomer.Address3, (TextView) this.findViewById(R.id.textViewAddress3));
		setText(Application.CurrentCustomer.Address4, (TextView) this.findViewById(R.id.textViewAddress4));
		setText(Application.CurrentCustomer.Address5, (TextView) this.findViewById(R.id.textViewAddress5));
		// Country goes in the sixth address label.
		setText(Application.CurrentCustomer.Country, (TextView) this.findViewById(R.id.textViewAddress6));

		((Link) this.findViewById(R.id.link1)).setLink(Application.CurrentCustomer.Tel1, !"".equals(Application.CurrentCustomer.Tel1) ? "tel:" + Application.CurrentCustomer.Tel1 : "", this.m_screenIndex, "");
		((Link) this.findViewById(R.id.link2)).setLink(Application.CurrentCustomer.Tel2, !"".equals(Application.CurrentCustomer.Tel2) ? "tel:" + Application.CurrentCustomer.Tel2 : "", this.m_screenIndex, "");
		((Link) this.findViewById(R.id.link3)).setLink(Application.CurrentCustomer.Email1, (Application.CurrentCustomer.Email1.length() != 0)? "mailto:" + Application.CurrentCustomer.Email1 : "", this.m_screenIndex, "");
		((Link) this.findViewById(R.id.link4)).setLink(Application.CurrentCustomer.Email2, (Application.CurrentCustomer.Email2.length() != 0)? "mailto:" + Application.CurrentCustomer.Email2 : "", this.m_screenIndex, "");
		((Link) this.findViewById(R.id.link5)).setLink(Application.CurrentCustomer.Web, Application.CurrentCustomer.Web, this.m_screenIndex, "");
		((Link) this.findViewById(R.id.link6)).setLink("Directions", (Application.CurrentCustomer.Address6.length() != 0) ? "map:" + Application.CurrentCustomer.Address6 : "", this.m_screenIndex, Application.CurrentCustomer.Address6);
	}
}
