/*
 * Relays events from an AppCore onto the ScopeViewer. Most handlers read the core's state on the
 * calling thread and hand those captured values to a task queued on the Swing event thread with
 * invokeLater, so the UI applies a snapshot taken when the event fired. viewRemoved, refresh and
 * viewDestroyed instead act on the viewer directly on the calling thread. Per-core ViewerState
 * entries are looked up in viewer.viewerStates, and a core with no entry makes the queued update
 * return without doing anything.
 */
package unnamed;

import java.util.List;

import javax.swing.SwingUtilities;

class DescriptionListener implements ViewerListener {
   @Override
   public void descriptionChanged(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      String descr = owner.getDescription();
      // The description is read before queuing, so the Swing thread shows the text as it was when
      // the event fired, even if the core changes later.
      SwingUtilities.invokeLater(() -> {
         viewer.updateDescription(descr, owner);
      });
   }

   @Override
   public void error(ViewerEvent evt) {
      String msg = evt.getMessage();
      SwingUtilities.invokeLater(() -> {
         OptionDialog.showWarning(viewer, msg);
      });
   }

   @Override
   public void errorStateChanged(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      String msg = evt.getMessage();
      boolean hasError = owner.hasError();
      SwingUtilities.invokeLater(() -> {
         viewer.updateErrorState(msg, hasError, owner);
      });
   }

   @Override
   public void viewRemoved(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      // Runs without invokeLater; the view is reset and the controls refreshed only when the
      // removed core is the one currently selected.
      viewer.updateViewer(owner, false);
      if (owner == viewer.selected) {
         viewer.resetView();
         viewer.updateControls();
      }
   }

   @Override
   public void invokableStateChanged(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      boolean invokableParent = owner.isInvokable();
      boolean hasInvokes = owner.hasInvokables();
      SwingUtilities.invokeLater(() -> {
         // The button is shown whenever the core has any invokables, but enabled only when the
         // core itself is invokable.
         viewer.invokeButton.setVisible(hasInvokes);
         viewer.invokeButton.setEnabled(invokableParent);
         viewer.updateInvokable(invokableParent, owner);
      });
   }

   @Override
   public void isObjectChanged(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      boolean isNullValue = owner.isNull();
      boolean obj = owner.isObject();
      SwingUtilities.invokeLater(() -> {
         viewer.updateObjectState(isNullValue, obj, owner);
      });
   }

   @Override
   public void labelLocationChanged(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      SwingUtilities.invokeLater(() -> {
         // The lookup runs on the event thread; a core with no state, or a state with no viewer,
         // is skipped.
         ViewerState v = (ViewerState)viewer.viewerStates.get(owner);
         if (v == null) {
            return;
         } else {
            if (ViewerState.getViewer(v) == null) {
               return;
            } else {
               ViewerState.getViewer(v).onReset();
               return;
            }
         }
      });
   }

   @Override
   public void refresh(ViewerEvent evt) {
      viewer.refresh();
   }

   @Override
   public void viewDestroyed(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      // Teardown order: destroy the core's viewer if present, deselect it if it was selected, then
      // retitle any index dialog still open for that core.
      ViewerState v = (ViewerState)viewer.viewerStates.get(owner);
      if (v != null && ViewerState.getViewer(v) != null) {
         ViewerState.getViewer(v).destroy();
      }

      if (owner == viewer.selected) {
         viewer.deselect();
      }

      IndexExpressionDialog id = (IndexExpressionDialog)viewer.indexDialogs.get(owner);
      if (id != null) {
         id.updateTitle();
      }

   }

   @Override
   public void typeChanged(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      // The type list is fetched only for a complete event; otherwise null is passed on to
      // setItems.
      List items = evt.isComplete() ? owner.getTypes() : null;
      TypeInfo item = owner.getType();
      String key = owner.getTypeName();
      SwingUtilities.invokeLater(() -> {
         ViewerState v = (ViewerState)viewer.viewerStates.get(owner);
         if (v == null) {
            return;
         } else {
            ViewerState.setItems(v, items);
            ViewerState.setSelectedItem(v, item);
            if (ViewerState.getViewer(v) != null) {
               ViewerState.getViewer(v).setTitleText(key);
            }
            if (owner == viewer.selected) {
               viewer.updateType();
            }

         }
      });
   }

   @Override
   public void viewersChanged(ViewerEvent evt) {
      AppCore owner = evt.getCore();
      List defs = evt.isComplete() ? owner.getDefinitions() : null;
      SwingUtilities.invokeLater(() -> {
         ViewerState v = (ViewerState)viewer.viewerStates.get(owner);
         if (v == null) {
            return;
         } else {
            if (defs != null) {
               ViewerState.setNodes(v, defs);
            }

            // Recorded before the nodes are replaced, so updateViewer learns whether no node was
            // selected beforehand.
            boolean wasNull = ViewerState.getSelectedNode(v) == null;
            ViewerState.setNodes(v, owner.getNodes());
            if (owner == viewer.selected) {
               // Only the selected core's state is redisplayed, and whether the event was complete
               // is passed along.
               viewer.showViewerState(v, evt.isComplete());
            }

            viewer.updateViewer(owner, wasNull);
         }
      });
   }
    final ScopeViewer viewer;

    DescriptionListener(ScopeViewer viewer) {
        this.viewer = viewer;
    }
}
