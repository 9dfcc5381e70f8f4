/*
 * Lists every LegalLocaleEnum in allSorted order, with one row per locale showing its native name.
 * Each bound row carries its locale in the view tag, and the shared click listener reads that tag
 * and passes the locale to the listener. A null listener makes taps do nothing.
 */
package com.garmin.android.lib.legal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Set [listener] to a non-null object to receive events when an item is selected.
 */
class LegalLocalesRecyclerViewAdapter(
    private val listener: LegalLocalesFragment.LegalLocalesFragmentInteractionListener?
) : RecyclerView.Adapter<LegalLocalesRecyclerViewAdapter.ViewHolder>() {

    private val values: List<LegalLocaleEnum> = LegalLocaleEnum.allSorted
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // The tag is set in onBindViewHolder, so it always matches the row's current position
            // even after views are recycled.
            val item = v.tag as LegalLocaleEnum
            listener?.onLocaleChosen(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.legal_locale_fragment_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.countryName.text = item.countryNativeName

        with(holder.view) {
            tag = item
            // One listener object serves every row; only the tag tells rows apart.
            setOnClickListener(onClickListener)
        }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val countryName: TextView = view.findViewById(R.id.country_name)
    }
}
