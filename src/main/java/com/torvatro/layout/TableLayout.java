package com.torvatro.layout;

/**
 * The reader's table layout: the clearthought TableLayout under this package's name.
 */
public class TableLayout extends info.clearthought.layout.TableLayout {

	public TableLayout(double[][] size) {
		super(size);
	}
}
