/*
 * Callback that receives the tapped row index. The Detail listeners map that index to stored
 * settings.
 */
package com.torrodor.integration;

interface OptionSelectionListener {
    void onOptionSelected(int selectedIndex);
}
