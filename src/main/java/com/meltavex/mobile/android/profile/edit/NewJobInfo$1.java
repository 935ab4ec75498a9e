/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meltavex.mobile.android.profile.edit;

 class NewJobInfo$1 {
}
