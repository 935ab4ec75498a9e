/*
 * Holds an id, depth, level, rank and a WeakReference. Two nodes are equal when their ids match,
 * and the byte constructor only delegates to the private one.
 */
package com.meltavex.mobile.android.newsfeed;

import java.lang.ref.WeakReference;

class NewsfeedAdapter$WeakNode
{
  int depth;
  long id;
  int level;
  int rank;
  WeakReference reference;
  private NewsfeedAdapter adapter;

  private NewsfeedAdapter$WeakNode(NewsfeedAdapter adapter)
  {
  }

  NewsfeedAdapter$WeakNode(NewsfeedAdapter adapter, byte marker)
  {
    this(adapter);
  }

  @Override
  public boolean equals(Object o) {
    return (o != null) && (((NewsfeedAdapter$WeakNode)o).id == this.id);
  }
}
