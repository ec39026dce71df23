/*
 * Gives access to the data a view displays.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.data.Data;

public interface DataView {

    Data getData();
}
