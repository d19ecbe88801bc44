package unnamed;

import java.util.List;

/**
 * What the variables tree shows: the values at its top (null for none), the node to select, whether it
 * reads the session's variables again at each stop, and whether the nodes open before stay open.
 */
class ViewState<T> {
    final List<ExpressionNode> values;
    final T selection;
    final boolean followStops, keepExpanded;

    ViewState(List<ExpressionNode> values, T selection, boolean followStops, boolean keepExpanded) {
        this.values = values;
        this.selection = selection;
        this.followStops = followStops;
        this.keepExpanded = keepExpanded;
    }
}
