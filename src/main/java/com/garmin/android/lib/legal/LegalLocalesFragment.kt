/*
 * Shows the locale list in a RecyclerView built in code and reports a pick through the host
 * activity. The host is cast to the listener in onAttach and the reference is dropped in onDetach;
 * the adapter receives it when the view is made.
 */
package com.garmin.android.lib.legal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists the locales of the legal documents; the hosting activity hears of the one chosen.
 */
class LegalLocalesFragment : Fragment() {

    /**
     * Implemented by the activity that hosts this fragment.
     */
    interface LegalLocalesFragmentInteractionListener {
        fun onLocaleChosen(item: LegalLocaleEnum)
    }

    companion object {
        fun newInstance() = LegalLocalesFragment()
    }

    private var listener: LegalLocalesFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing when the host does not implement the listener.
        listener = context as? LegalLocalesFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the detached activity so the fragment no longer holds it.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // onAttach always runs before onCreateView, so listener is already set, or null, here.
            adapter = LegalLocalesRecyclerViewAdapter(listener)
        }
}
