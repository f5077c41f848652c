/*
 * Holds the channel label TextView and the icon ImageView, looked up once from an inflated share
 * item view so a RecyclerView adapter can reuse them.
 */
package cn.pelrodor.ai.share.impl.ability

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrodor.ai.share.impl.R

class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val channelName = view.findViewById<TextView>(R.id.tv_channel)
    val iconView = view.findViewById<ImageView>(R.id.iv_icon)
}
