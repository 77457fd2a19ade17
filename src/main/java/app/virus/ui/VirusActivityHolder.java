/*
 * Holds a VirusesActivity as a VirusGroupAdapter selection listener, declaring no listener methods
 * of its own.
 */
package app.virus.ui;

import app.adapter.VirusGroupAdapter;

import clean.boost.app.viruse.VirusesActivity;

public class VirusActivityHolder implements VirusGroupAdapter.OnSelectionListener {
    public final VirusesActivity activity;

    public VirusActivityHolder(VirusesActivity virusesActivity) {
        activity = virusesActivity;
    }
}
