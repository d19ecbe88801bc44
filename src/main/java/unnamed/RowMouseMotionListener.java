/*
 * Turns mouse position on a matrix canvas into a row index, used for drag selection and for hover
 * status text. The position runs along x, or along y when the window uses a vertical layout. A row
 * is scrollPos plus the distance past the grid start, divided by the cell width. Dragging past
 * either edge scrolls the window and stretches a highlight range anchored at lastHighlightStart.
 * Hovering writes the row's number, its line:column and the values of the selected columns to two
 * labels.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class RowMouseMotionListener implements MouseMotionListener {
   final SaveableMatrixWindow window;
   final MatrixCanvas canvas;
   /**
    * Put in front of each selected column's entry in the hover text.
    */
   private static final String separator = decodeString(87, toXorChars(""));

   RowMouseMotionListener(final MatrixCanvas canvas, final SaveableMatrixWindow window) {
      this.canvas = canvas;
      this.window = window;
   }

   @Override
   public void mouseDragged(final MouseEvent e) {
      // A cell width of zero would make the row division below fail, so the event is ignored.
      if (MatrixCanvas.getCellWidth(this.canvas) == 0) {
         return;
      }

      int x = e.getX();
      if (this.canvas.window.verticalLayout) {
         x = e.getY();
      }

      // Example: scrollPos 10, grid start 20, cell width 8 and x 45 give 10 + 25/8 = 13.
      int rowUnderCursor = this.canvas.window.scrollPos + (x - MatrixCanvas.getGridStart(this.canvas)) / MatrixCanvas.getCellWidth(this.canvas);
      if (rowUnderCursor < this.canvas.window.scrollPos) {
         // Past the left edge, the window scrolls back by the cells passed plus one, not below row
         // 0. Between the edge and the grid start, the row is pinned to the first visible row.
         // Example: scrollPos 10, cell width 8 and x -20 give 10 + (-20/8) - 1 = 10 - 2 - 1 = 7.
         if (x < 0) {
            rowUnderCursor = this.canvas.window.scrollPos + x / MatrixCanvas.getCellWidth(this.canvas) - 1;
            if (rowUnderCursor < 0) {
               rowUnderCursor = 0;
            }

            this.canvas.window.scrollPos = rowUnderCursor;
         } else {
            rowUnderCursor = this.canvas.window.scrollPos;
         }
      }

      // Past the right edge, the target row moves ahead one row per cell width, capped at the last
      // value row. scrollPos then shifts so that row becomes the last visible one, not below 0. In
      // every case the row is then set to the last visible row.
      if (rowUnderCursor > this.canvas.window.scrollPos + this.canvas.window.visibleCount - 1) {
         if (x > this.canvas.getWidth()) {
            rowUnderCursor = this.canvas.window.scrollPos + this.canvas.window.visibleCount + (x - this.canvas.getWidth()) / MatrixCanvas.getCellWidth(this.canvas);
            if (rowUnderCursor > this.canvas.window.values.length - 1) {
               rowUnderCursor = this.canvas.window.values.length - 1;
            }

            this.canvas.window.scrollPos = rowUnderCursor - (this.canvas.window.visibleCount - 1);
            if (this.canvas.window.scrollPos < 0) {
               this.canvas.window.scrollPos = 0;
            }
         }

         rowUnderCursor = this.canvas.window.scrollPos + this.canvas.window.visibleCount - 1;
      }

      // -1 means no drag anchor yet, so the first dragged row becomes the anchor and a one-row
      // highlight.
      if (this.canvas.window.lastHighlightStart == -1) {
         this.canvas.window.lastHighlightStart = rowUnderCursor;
         this.canvas.window.highlightStart = rowUnderCursor;
         this.canvas.window.highlightEnd = rowUnderCursor;
      } else {
         int oldStart = this.canvas.window.highlightStart;
         int oldEnd = this.canvas.window.highlightEnd;
         // The highlight always runs from the lower of anchor and cursor to the higher, so a drag
         // can go either way.
         if (rowUnderCursor < this.canvas.window.lastHighlightStart) {
            this.canvas.window.highlightStart = rowUnderCursor;
            this.canvas.window.highlightEnd = this.canvas.window.lastHighlightStart;
         } else {
            this.canvas.window.highlightEnd = rowUnderCursor;
            this.canvas.window.highlightStart = this.canvas.window.lastHighlightStart;
         }

         // When the range has not changed, the selection update and the repaint are skipped.
         if (oldStart == this.canvas.window.highlightStart && oldEnd == this.canvas.window.highlightEnd) {
            return;
         }
      }

      this.canvas.window.applySelection();
      this.canvas.repaint();
   }

   @Override
   public void mouseMoved(final MouseEvent e) {
      if (MatrixCanvas.getCellWidth(this.canvas) == 0) {
         return;
      }

      int x = e.getX();
      if (this.canvas.window.verticalLayout) {
         x = e.getY();
      }

      // Positions before the grid start leave the hover state unchanged.
      if (!(x < MatrixCanvas.getGridStart(this.canvas))) {
         int num = this.canvas.window.scrollPos + (x - MatrixCanvas.getGridStart(this.canvas)) / MatrixCanvas.getCellWidth(this.canvas);
         // Rows past the last visible one are clamped to it.
         if (num > this.canvas.window.scrollPos + this.canvas.window.visibleCount - 1) {
            num = this.canvas.window.scrollPos + this.canvas.window.visibleCount - 1;
         }

         // The text is rebuilt only when the hovered row changes. The row number, line and column
         // are shown counting from 1.
         if (num != this.canvas.window.selectedIndex) {
            this.canvas.window.selectedIndex = num;
            StringBuilder sb = new StringBuilder(this.canvas.window.title);
            sb.append(" ").append(num + 1).append(" ").append(this.canvas.window.matrixData.lineNumbers[num] + 1).append(":").append(this.canvas.window.matrixData.columnNumbers[num] + 1);

            for(int c = 0; c < this.canvas.window.columns.size(); ++c) {
               if (this.canvas.window.columnSelected[c]) {
                  sb.append(separator).append(this.canvas.window.columns.get(c).getName()).append(" ").append(SaveableMatrixWindow.decimalFormat.format(this.canvas.window.values[num][c]));
                  // A column's scale is added only when more than one column is selected and the
                  // scale is not 1.0.
                  if (this.canvas.window.selectedCount > 1) {
                     double weight = this.canvas.window.columns.get(c).getScale();
                     if (weight != 1.0) {
                        sb.append("").append(weight);
                     }
                  }
               }
            }

            String text = sb.toString();
            this.canvas.window.statusLabel.setText(text);
            this.canvas.window.hintLabel.setText(text + " ");
         }

      }
   }

   private static char[] toXorChars(final String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x65;
      }
      return chars;
   }

   private static String decodeString(final int key, final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 117;
               break;
            case 1:
               mask = 67;
               break;
            case 2:
               mask = 119;
               break;
            case 3:
               mask = 109;
               break;
            case 4:
               mask = 85;
               break;
            case 5:
               mask = 53;
               break;
            default:
               mask = 101;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
