package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import unnamed.SwingHelper;

/**
 * The panel which is actually used to render the data for the viewer.
 */

class ViewerPanel extends JPanel implements ViewerDefaultSize, ViewerTransparency
{
    final ViewerRoot root;

    ViewerPanel(ViewerRoot root)
    {
        this.root = root;
        setToolTipText("");
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    //A point within the bounds is only contained if the root viewer also says so.
    @Override
    public boolean contains(int x, int y)
    {
        if (!super.contains(x, y))
            return false;

        return root.contains(this, x, y);
    }

    //Tooltips for the main view come from the root viewer.
    @Override
    public String getToolTipText(MouseEvent event)
    {
        return root.getMainToolTipText(event);
    }

    public Dimension getViewerSize()
    {
        return root.getMainSize();
    }

    //Sets the rendering hints, then lets the root viewer paint the main view.
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        SwingHelper.applyRenderingHints((Graphics2D)g, true);
        root.paintMainView((Graphics2D)g, this);
    }

    /**
     * Records in the root viewer whether the viewer should be transparent.
     *
     * @param transparent true if the viewer should be transparent, false if not
     */
    public void setViewerTransparent(boolean transparent)
    {
        root.viewerTransparent = transparent;
    }

    @Override
    public void updateUI()
    {
        super.updateUI();

        //root is not yet set while the JPanel constructor calls this method.
        //The look and feel may have changed, so redo the tree.
        if (root != null && root.mainComponent != null)
        {
            root.updateTree();

            if (root.useFixedBorder)
                root.mainComponent.setBorder(root.createFixedBorder());
        }
    }

    @Override
    public void addNotify()
    {
        super.addNotify();

        //Do a tree update that is still pending.
        if (root.treeUpdatePending == true)
            root.updateTree();
    }
}
