package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ContactAdapter$33
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private int position;

  ContactAdapter$33(ContactAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    Methods.recordEvent("", "--on click name " + this.position);
    Methods.logAction(String.valueOf(10130));
    int selection = this.position;
    // list type 1 shifts the selection by one row
    switch (adapter.listLayout.listType)
    {
    case 1:
      selection++;
      break;
    default:
      // keyList holds positions as strings, so the previous row is looked up as text. A hit
      // means that row is a section title and no header offset is applied.
      break;
    }
    if (adapter.listView.keyList.contains("" + (this.position - 1)))
    {
      adapter.listView.setSelection(selection);
      adapter.setSectionExpanded(true, adapter.listLayout.sideLayout1, adapter.listLayout.headerLayout, 0);
    }
    else
    {
      int height = adapter.listLayout.headerLayout.getHeight();
      // Before the header is laid out getHeight() returns 0, so the default height keeps the row
      // from sitting under the header.
      if (height == 0)
        height = adapter.listLayout.headerWidth;
      ContactListView listView = adapter.listView;
      selection++;
      listView.setSelectionFromTop(selection, height);
      Methods.recordEvent("", "--from top y==" + height);
    }
    adapter.listView.smoothScrollBy(1, 0);
    // Zeroes the header's top margin so it shows in full after the jump.
    adapter.listLayout.headerParams.setMargins(0, 0, 0, 0);
  }
}
