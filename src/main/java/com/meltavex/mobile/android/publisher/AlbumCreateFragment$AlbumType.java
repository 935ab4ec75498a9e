/*
 * Holds one privacy option: the numeric type id sent to the server and the label shown in the
 * picker.
 */
package com.meltavex.mobile.android.publisher;

class AlbumCreateFragment$AlbumType {
    private AlbumCreateFragment outerFragment;

    public long typeId = 0L;
    public String typeName = null;

    public AlbumCreateFragment$AlbumType(AlbumCreateFragment fragment, long typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }
}
