// Stand-in for the chat list adapter library (not served here): the adapter type of the live-class chat, which the app declares but never builds.
package com.c.a.a;

import android.support.v7.widget.RecyclerView;

public abstract class a_2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
}
