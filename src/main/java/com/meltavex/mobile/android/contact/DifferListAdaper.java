/*
 * Adapts three contact lists into one list of rows. The first and second sections each get a
 * header row and, when they hold more than three contacts and are not expanded, only three
 * contacts plus a more row; the third section always gets a header and all its contacts. getCount
 * and getItemAt both derive section bounds from sectionSize, so the two must agree. getView binds
 * each row through DifferListItemUtil, and the more-row listeners set the expanded flags and
 * refresh the list.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes" })
class DifferListAdaper extends BaseAdapter
{
    // A list of exactly 3 is shown in full with no more row; only sizes above 3 collapse.
    private static final int COLLAPSE_THRESHOLD = 3;

    private Activity activity;
    private ArrayList firstList;
    private ArrayList secondList;;
    private ArrayList thirdList;


    // Set by the more-row listeners in getView; nothing in this class sets them back to false, so
    // an expanded section stays expanded.
    boolean firstExpanded = false;
    boolean secondExpanded = false;

    // Null lists are replaced with empty ones, so later size calls never see null.
    public DifferListAdaper(Activity activity, ArrayList first, ArrayList second, ArrayList third)
    {
        this.activity = activity;
        this.firstList = first;
        this.secondList = second;
        this.thirdList = third;
        if (this.firstList == null)
            this.firstList = new ArrayList();
        if (this.secondList == null)
            this.secondList = new ArrayList();
        if (this.thirdList == null)
            this.thirdList = new ArrayList();
    }


    // Returns 0 for an empty list (not even a header), 5 for a collapsed list above the threshold
    // (header, 3 contacts, more row), and size + 1 otherwise. Example: 7 contacts give 5 collapsed
    // and 8 expanded.
    private static int sectionSize(ArrayList list, boolean expanded)
    {
        int ret;
        if (list.size() == 0)
            ret = 0;
        else if (list.size() > COLLAPSE_THRESHOLD && !expanded)
            ret = COLLAPSE_THRESHOLD + 2;
        else
            ret = list.size() + 1;
        return ret;
    }

    // Example: first list 5 collapsed, second 2, third 1 give starts 0, 5, 8 and end 10. Position
    // 4 is the first section's more row, 6 is secondList.get(6 - 5 - 1) = get(0), and 8 is the
    // third header. Positions outside 0 to 9 return null.
    @SuppressWarnings("unchecked")
    private DifferListItem getItemAt(int pos)
    {
        int sectionRanges[] = new int[4];
        // 这里要明确：
        // sectionRanges[i] 是 pos可以位于这段的左侧，如果大于 sectionRanges[i]，而小于 sectionRanges[i+1]
        // 那么 位于第 i 段内 [相对于 sectionRanges[i] 偏移]
        //   i = 0 第一组开始位置
        //   i = 1 第二组开始位置
        //   i = 2 第三组开始位置
        //   i = 3   列表最后
        int last = 0;
        sectionRanges[0] = 0;
        last += sectionSize(firstList, firstExpanded);

        sectionRanges[1] = last;
        last += sectionSize(secondList, secondExpanded);

        sectionRanges[2] = last;
        // 第三组总是包含标题
        last += thirdList.size() + 1;
        sectionRanges[3] = last;

        if (pos >= sectionRanges[0] && pos < sectionRanges[1])
        {
            ArrayList<Contact> list = firstList;

            if (pos == sectionRanges[0])
            {
                return DifferListItem.ofHeaderCount(list.size());
            }
            else if (exceedsThreshold(list) && !firstExpanded && pos == sectionRanges[1] - 1)
            {
                return DifferListItem.ofMore();
            }
            else
            {
                int offset = pos - sectionRanges[0] - 1;
                return DifferListItem.ofContact(list.get(offset));
            }

        }
        else if (pos >= sectionRanges[1] && pos < sectionRanges[2])
        {
            ArrayList<Contact> list = secondList;
            if (pos == sectionRanges[1])
            {
                return DifferListItem.ofTitleCount(list.size());
            }
            else if (exceedsThreshold(list) && !secondExpanded && pos == sectionRanges[2] - 1)
            {
                // This collapse-type item is shown with the more row's collapse variant, whose
                // listener from getView expands this second section.
                return DifferListItem.ofMoreEnd();
            }
            else
            {
                int offset = pos - sectionRanges[1] - 1;
                return DifferListItem.ofContact(list.get(offset));
            }
        }
        else if (pos >= sectionRanges[2] && pos < sectionRanges[3])
        {
            ArrayList<Contact> list = thirdList;
            if (pos == sectionRanges[2])
            {
                return DifferListItem.ofHeader();
            }
            else
            {
                int offset = pos - sectionRanges[2] - 1;
                return DifferListItem.ofContact(list.get(offset));
            }
        }
        return null;
    }

    private static boolean exceedsThreshold(ArrayList list)
    {
        return list.size() > COLLAPSE_THRESHOLD;
    }

    // Same sum as sectionRanges[3] in getItemAt; changing one without the other leaves rows
    // unbound or out of range.
    @Override
    public int getCount()
    {
        int count = 0;
        count += sectionSize(firstList, firstExpanded)
                + sectionSize(secondList, secondExpanded)
                // 把标题算在里面
                + thirdList.size() + 1;
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View ret = convertView;
        // Listeners are attached only when a row is first inflated. A recycled row keeps both, and
        // whichever more variant is visible decides which section a tap expands.
        if (ret == null)
        {
            ret = LayoutInflater.from(activity).inflate(
                    R.layout.differ_list_item, null);
            DifferListItemUtil.bindMoreListeners(ret, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    firstExpanded = true;
                    DifferListAdaper.this.notifyDataSetChanged();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    secondExpanded = true;
                    DifferListAdaper.this.notifyDataSetChanged();
                }
            });
        }
        DifferListItem item = getItemAt(position);
        if (item != null)
            DifferListItemUtil.bind(ret, item);
        return ret;
    }

}
