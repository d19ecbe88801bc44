/*
 * Paints a print preview by laying a grid of pagesAcross by pagesDown cells over the canvas and
 * having the panel's printable draw one page into each cell, scaled to fit. The constructor writes
 * totalPagesAcross and totalPagesDown into the shared PrintPreviewPanel, so those counts are set
 * once the canvas is made.
 */
package flgl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * shows the pages of a PrintPreviewPanel: pagesAcross x pagesDown pages from pageIndex on, each fitted
 * into its share of the canvas; the insets are the gaps between the pages
 */
class PageCanvas extends JComponent
{
    private final PrintPreviewPanel panel;
    
    PageCanvas(PrintPreviewPanel panel)
    {
        this.panel=panel;
        // Clamping to at least 1 keeps total above zero, so a document reporting zero pages still
        // gets page 0 drawn.
        panel.totalPagesAcross=Math.max(panel.data.getHorizontalPages(),1);
        panel.totalPagesDown=Math.max(panel.data.getVerticalPages(),1);
        setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        setOpaque(true);
    }
    
    protected void paintComponent(Graphics g)
    {
        g.setColor(Color.GRAY);
        g.fillRect(0,0,getWidth(),getHeight());
        double pageWidth=panel.pageFormat.getWidth();
        double pageHeight=panel.pageFormat.getHeight();
        if (panel.data.isLandscape())
        {
            double temp=pageWidth;
            pageWidth=pageHeight;
            pageHeight=temp;
        }
        Insets insets=getInsets();
        // Each cell is its share of the space less one inset; e.g. width 620, insets 10 and 2
        // pages across give (620-10)/2-10 = 295.
        double cellWidth=(getWidth()-insets.right)/(double)panel.pagesAcross-insets.left;
        double cellHeight=(getHeight()-insets.bottom)/(double)panel.pagesDown-insets.top;
        double scale=Math.min(cellWidth/pageWidth,cellHeight/pageHeight);
        // A canvas too small for a page gives a scale of zero or less, and only the grey
        // background is painted.
        if (scale<=0) return;
        int total=panel.totalPagesAcross*panel.totalPagesDown;
        for (int row=0; row<panel.pagesDown; row++)
        {
            for (int column=0; column<panel.pagesAcross; column++)
            {
                int page=panel.pageIndex+row*panel.pagesAcross+column;
                // Cells past the document's last page stay grey.
                if (page>=total) continue;
                Graphics2D pageGraphics=(Graphics2D)g.create(
                    (int)(insets.left+column*(cellWidth+insets.left)),(int)(insets.top+row*(cellHeight+insets.top)),
                    (int)(pageWidth*scale),(int)(pageHeight*scale));
                pageGraphics.setColor(Color.WHITE);
                pageGraphics.fillRect(0,0,(int)(pageWidth*scale),(int)(pageHeight*scale));
                pageGraphics.scale(scale,scale);
                pageGraphics.setColor(Color.BLACK);
                try
                {
                    panel.printable.print(pageGraphics,panel.pageFormat,page);
                }
                catch (PrinterException e)
                {
                    // the page stays blank
                }
                pageGraphics.dispose();
            }
        }
    }
}
