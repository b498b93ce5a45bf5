// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview.model;

/**
 * Number of columns and the relative width of each; columns default to weight 1.
 */
public class TableColumnWeightModel {

    private final int[] weights;

    public TableColumnWeightModel(int columnCount) {
        weights = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            weights[i] = 1;
        }
    }

    public void setColumnWeight(int columnIndex, int weight) {
        weights[columnIndex] = weight;
    }

    public int getColumnWeight(int columnIndex) {
        return weights[columnIndex];
    }

    public int getColumnCount() {
        return weights.length;
    }
}
