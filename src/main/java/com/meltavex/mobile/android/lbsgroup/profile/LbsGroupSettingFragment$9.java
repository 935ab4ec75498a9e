/*
 * Item handler for the options dialog: it maps the chosen row to a role code and that row's label,
 * then asks the fragment to change the member's role.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.DialogInterface;

class LbsGroupSettingFragment$9 implements DialogInterface.OnClickListener
{
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$9(LbsGroupSettingFragment settingFragment, String firstOption, String secondOption, String thirdOption, String fourthOption)
    {
        fragment = settingFragment;
        option1 = firstOption;
        option2 = secondOption;
        option3 = thirdOption;
        option4 = fourthOption;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
       String targetRole = null;
       
       // Rows 0 to 3 send role which + 1 with the matching label; for example, row 2 sends role 3
       // with the third label. Row 4 closes the dialog without a request.
       switch(which)
       {
       default:
           break;
           
       case 0:
           targetRole = option1;
           break;
           
       case 1:
           targetRole = option2;
           break;
           
       case 2:
           targetRole = option3;
           break;

       case 3:
           targetRole = option4;
           break;
           
       case 4:
           return;
       }

       fragment.changeMemberRole((short)(which + 1), targetRole);
    }
}
