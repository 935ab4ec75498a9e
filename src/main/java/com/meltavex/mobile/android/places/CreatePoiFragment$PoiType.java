/*
 * One category from the server. The constructor keeps only the name, which the dialog and the
 * pending choice use.
 */
package com.meltavex.mobile.android.places;

class CreatePoiFragment$PoiType
{
  private long poiId;
  private CreatePoiFragment owner;
  public String name = null;

  public CreatePoiFragment$PoiType(CreatePoiFragment fragment, long id, String name)
  {
    this.name = name;
  }
}
