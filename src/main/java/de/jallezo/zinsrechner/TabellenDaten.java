/*
 * Table model that keeps its cells column by column, one Vector per column, filled only by
 * appending through addValue. Rows are counted from the first column, so callers must append to
 * every column in step.
 */
package de.jallezo.zinsrechner;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Helferklasse für die JTable.
 * 
 */
public class TabellenDaten extends AbstractTableModel {

	private int size;
	private Vector[] data;

	public TabellenDaten(int size) {
		this.size = size;
		data = new Vector[size];
		for(int i = 0; i < size; i++) {
			data[i] = new Vector();
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return data[columnIndex].elementAt(rowIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Daten haben wir schon
	}

	public void addValue(Object value, int columnIndex) {
		data[columnIndex].add(value);
	}

	@Override
	public int getColumnCount() {
		return size;
	}

	@Override
	public int getRowCount() {
		// With size 0 there is no first column, and this throws ArrayIndexOutOfBoundsException.
		return data[0].size();
	}

}
