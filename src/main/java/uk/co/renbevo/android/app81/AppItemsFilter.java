/*
 * Narrows the adapter's rows to those whose displayed chamber text contains the typed string,
 * ignoring case, and writes the result back into the adapter. It works from a copy of the items
 * made at construction, so the full set can be restored after the adapter's own list has been
 * cleared and refilled. Only ChamberCategory rows (matched on Value) and ChamberValue rows
 * (matched on Value3) can pass; all other classes drop out whenever a constraint is given.
 */
package uk.co.renbevo.android.app81;

import android.widget.Filter;

import java.util.ArrayList;

public class AppItemsFilter extends Filter
{
    private ArrayList<Db.Base> m_items;
    private AppItemAdapter m_adapter;
    
    @SuppressWarnings("unchecked")
    public AppItemsFilter(AppItemAdapter adapter, ArrayList<Db.Base> items)
    {
        m_adapter = adapter;
        // A copy is needed because the list passed in is the adapter's own, which publishResults
        // clears; the copy shares the same item objects.
        m_items = (ArrayList<Db.Base>)items.clone();
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults result = new FilterResults();
        
        // Null or empty input returns the whole saved copy, which restores the unfiltered list.
        result.values = m_items;
        result.count = m_items.size();
        
        if (constraint != null && constraint.toString().length() > 0)
        {
            // Both sides are lowercased before the contains test. Example: input "Bak" becomes
            // "bak" and matches a Value of "Bakery".
            String s = constraint.toString().toLowerCase();
            
            ArrayList<Db.Base> temp = new ArrayList<Db.Base>();
            for (int i = 0; i < m_items.size(); i++)
            {
                Db.Base item = m_items.get(i);
                
                if (item.getClass() == Db.ChamberCategory.class)
                {
                    if (((Db.ChamberCategory)item).Value.toLowerCase().contains(s))
                        temp.add(item);
                }
                else if (item.getClass() == Db.ChamberValue.class)
                {
                    if (((Db.ChamberValue)item).Value3.toLowerCase().contains(s))
                        temp.add(item);
                }
            }
            
            result.values = temp;
            result.count = temp.size();
        }
        
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // The result list is either the saved copy or a new list, never the adapter's own, so
        // clearing the adapter below doesn't empty it.
        ArrayList<Db.Base> filteredItems = (ArrayList<Db.Base>)results.values;
        
        m_adapter.notifyDataSetChanged();
        m_adapter.clear();
        for (int i = 0; i < filteredItems.size(); i++)
            m_adapter.add(filteredItems.get(i));
        m_adapter.notifyDataSetInvalidated();
    }
}
