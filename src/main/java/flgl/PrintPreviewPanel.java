package flgl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.AppSettings2;
import unnamed.FixedSizeComboBox;
import unnamed.SwingHelper;

public abstract class PrintPreviewPanel extends JPanel {
    public interface Data {
        boolean isLandscape();
        int getHorizontalResolution();
        int getVerticalResolution();
        int getHorizontalPages();
        int getVerticalPages();
    }

    /**
     * every page gets a fixed size of 100 units
    **/
    private final static int SCALE_DEFAULT=0;
    /**
     * every page gets its size in points
    **/
    private final static int SCALE_PAGE_SIZE=1;
    /**
     * every page gets its size in points scaled by 100/72
    **/
    private final static int SCALE_POINTS=2;
    /**
     * every page gets its size scaled by the printer resolution
    **/
    private final static int SCALE_RESOLUTION=3;

    private final static int MAX_PAGES_PER_AXIS=12;

    Printable printable;
    PageFormat pageFormat;
    Data data;

    private PageCanvas canvas=null;
    private JButton previousButton;
    private JButton nextButton;
    JComboBox<String> zoomCombo;
    private JLabel pageLabel;
    private boolean printRequested;

    int pagesAcross=1; // number of pages the user wishes to see across
    int pagesDown=1;
    int totalPagesAcross=1; // total number of pages across
    int totalPagesDown=1;
    int pageIndex=0; // index of the upper left page shown

    int scaleMode=SCALE_DEFAULT;

    public PrintPreviewPanel(Printable printable, PageFormat pageFormat, Data data)
    {
        super(false);
        this.printable=printable;
        this.pageFormat=pageFormat;
        this.data=data;

        setLayout(new java.awt.BorderLayout());

        JScrollPane scrollPane=new JScrollPane(canvas=new PageCanvas(this));
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane.setViewportBorder(AppSettings2.getInstance().getViewportBorder());
        add(scrollPane,labels[18].isEmpty() ? null : labels[18]);

        JPanel topPanel=new JPanel(false);
        FlowLayout temp=(FlowLayout)(topPanel.getLayout());
        temp.setAlignment(FlowLayout.LEFT);
        temp.setHgap(0);
        temp.setVgap(0);
        previousButton=new JButton(labels[14]);
        previousButton.setToolTipText(labels[30]);
        ActionListener tempListener=e ->
        {
            String actionCommand= (e.getSource() instanceof JComboBox ?
                                   SwingHelper.getSelectedText((JComboBox)e.getSource()) : e.getActionCommand());
            if (actionCommand.equals(labels[3]))
            {
                pagesDown=1;
                pagesAcross=1;
                updatePreview(true);
            }
            else if (actionCommand.equals(labels[34]))
            {
                if (pageIndex+2>totalPagesAcross*totalPagesDown) pageIndex=Math.max(totalPagesAcross*totalPagesDown-2,0);
                pagesAcross=2;
                pagesDown=1;
                updatePreview(true);
            }
            else if (actionCommand.equals(labels[15]) || actionCommand.equals(labels[32]))
            {
                pagesAcross=totalPagesAcross;
                pagesDown=totalPagesDown;
                if (pagesAcross>MAX_PAGES_PER_AXIS) pagesAcross=MAX_PAGES_PER_AXIS;
                if (pagesDown>MAX_PAGES_PER_AXIS) pagesDown=MAX_PAGES_PER_AXIS;
                pageIndex=0;
                updatePreview(true);
            }
            else if (actionCommand.equals(labels[35]))
            {
                ++pageIndex;
                updatePreview(false);
            }
            else if (actionCommand.equals(labels[7]))
            {
                --pageIndex;
                updatePreview(false);
            }
            else if (actionCommand.equals(labels[31]))
            {
                scaleMode=SCALE_DEFAULT;
                updatePreview(true);
            }
            else if (actionCommand.equals(labels[17]))
            {
                scaleMode=SCALE_PAGE_SIZE;
                updatePreview(true);
            }
            else if (actionCommand.equals(labels[20]))
            {
                scaleMode=SCALE_POINTS;
                updatePreview(true);
            }
            else if (actionCommand.equals(labels[29]))
            {
                scaleMode=SCALE_RESOLUTION;
                updatePreview(true);
            }
            else if (actionCommand.equals(labels[6]))
            {
                printRequested=true;
                close();
            }
            else if (actionCommand.equals(labels[2]))
            {
                close();
            }
        };
        previousButton.addActionListener(tempListener);
        previousButton.setEnabled(false);
        topPanel.add(previousButton);
        nextButton=new JButton(labels[33]);
        nextButton.setToolTipText(labels[36]);
        nextButton.addActionListener(tempListener);
        nextButton.setEnabled(false);
        topPanel.add(nextButton);

        zoomCombo=new FixedSizeComboBox<>(labels[25]);
        zoomCombo.addItem(labels[1]);
        zoomCombo.addActionListener(tempListener);
        topPanel.add(zoomCombo);
        JComboBox zoomMode=new FixedSizeComboBox<>(labels[27]);
        zoomMode.addItem(labels[11]);
        zoomMode.addItem(labels[21]);
        zoomMode.addItem(labels[8]);
        zoomMode.addItem(labels[23]);
        zoomMode.addActionListener(tempListener);
        topPanel.add(zoomMode);

        pageLabel=new JLabel();
        topPanel.add(pageLabel);
        add(topPanel,labels[9].isEmpty() ? null : labels[9]);

        JPanel bottomPanel=new JPanel(false);
        bottomPanel.setLayout(new java.awt.BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        JButton button=new JButton(labels[16]);
        button.addActionListener(tempListener);
        bottomPanel.add(button,labels[12].isEmpty() ? null : labels[12]);
        button=new JButton(labels[22]);
        button.addActionListener(tempListener);
        bottomPanel.add(button,labels[28].isEmpty() ? null : labels[28]);
        add(bottomPanel,labels[19].isEmpty() ? null : labels[19]);
    }

    public boolean printPressed()
    {
        return printRequested;
    }

    public abstract void close();

    private void updatePreview(boolean sizeChange)
    {
        if (sizeChange)
        {
            // determine width & height of a page
            double pageWidth=pageFormat.getWidth();
            double pageHeight=pageFormat.getHeight();
            if (data.isLandscape())
            {
                double temp=pageWidth;
                pageWidth=pageHeight;
                pageHeight=temp;
            }
            // determine border width & height
            Insets insets=canvas.getInsets();
            if (scaleMode==SCALE_PAGE_SIZE)
            {
                int pageW=(int)((pageWidth+insets.left)*pagesAcross+insets.right+0.5);
                int pageH=(int)((pageHeight+insets.top)*pagesDown+insets.bottom+0.5);
                canvas.setPreferredSize(new Dimension(pageW,pageH));
            }
            else if (scaleMode==SCALE_POINTS)
            {
                int pageW=(int)((pageWidth*100.0/72.0+insets.left)*pagesAcross+insets.right+0.5);
                int pageH=(int)((pageHeight*100.0/72.0+insets.top)*pagesDown+insets.bottom+0.5);
                canvas.setPreferredSize(new Dimension(pageW,pageH));
            }
            else if (scaleMode==SCALE_RESOLUTION)
            {
                int pageW=(int)((pageWidth*data.getHorizontalResolution()/72.0+insets.left)
                                *pagesAcross+insets.right+0.5);
                int pageH=(int)((pageHeight*data.getVerticalResolution()/72.0+insets.top)
                                *pagesDown+insets.bottom+0.5);
                canvas.setPreferredSize(new Dimension(pageW,pageH));
            }
            else
            {
                int margin=100;
                canvas.setPreferredSize(new Dimension((int)((margin+insets.left)*pagesAcross+insets.right+0.5),
                                        (margin+insets.top)*pagesDown+insets.bottom));
            }
        }
        previousButton.setEnabled(pageIndex>0 && (pagesAcross<totalPagesAcross || pagesDown<totalPagesDown));
        nextButton.setEnabled(pageIndex+pagesAcross*pagesDown<totalPagesAcross*totalPagesDown &&
                              (pagesAcross<totalPagesAcross || pagesDown<totalPagesDown));
        if (pagesAcross*pagesDown==totalPagesDown*totalPagesAcross) pageLabel.setText("");
        else if (pagesAcross*pagesDown==2)
        {
            pageLabel.setText(labels[24]+(pageIndex+1)+labels[13]+(pageIndex+2)+labels[26]+totalPagesDown*totalPagesAcross);
        }
        else if (pagesAcross*pagesDown==1)
        {
            pageLabel.setText(labels[0]+(pageIndex+1)+labels[10]+Math.max(totalPagesDown*totalPagesAcross,1));
        }
        else
        {
            int t=pageIndex+pagesAcross*pagesDown;
            if (t>totalPagesDown*totalPagesAcross) t=totalPagesDown*totalPagesAcross;
            pageLabel.setText(labels[4]+(pageIndex+1)+labels[5]+t+labels[10]+totalPagesDown*totalPagesAcross);
        }
        if (sizeChange)
        {
            canvas.revalidate();
            canvas.repaint();
        }
        else canvas.repaint();
    }

    private static char[] unmask(String text)
    {
        char[] chars=text.toCharArray();
        if (chars.length==1)
        {
            chars[0]^=0x69;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i=0; i<chars.length; i++)
        {
            int mask;
            switch (i%7)
            {
                case 0: mask=82; break;
                case 1: mask=33; break;
                case 2: mask=27; break;
                case 3: mask=47; break;
                case 4: mask=17; break;
                case 5: mask=57; break;
                default: mask=105; break;
            }
            chars[i]=(char)(chars[i]^(key^mask));
        }
        return new String(chars).intern();
    }

    /**
     * the constant strings of this panel, stored encoded and decoded when the class is loaded
     */
    private final static String[] labels;

    static
    {
        String[] decoded=new String[37];
        java.util.Arrays.fill(decoded,"");
        int count=0;
        String data="";
        int dataLength="".length();
        char chunkLength='\u0007';
        int index=-1;
        outer:
        while (dataLength>0)
        {
            int key=94;
            String chunk=data.substring(++index,index+chunkLength);
            int stage=-1;
            while (true)
            {
                decoded[count++]=decode(key,unmask(chunk));
                if ((index+=chunkLength)<dataLength)
                {
                    chunkLength=data.charAt(index);
                    if (stage!=0) continue outer;
                }
                else if (stage==0)
                {
                    break outer;
                }
                else
                {
                    // the second block of strings uses another key
                    data="";
                    dataLength="".length();
                    chunkLength='\u0004';
                    index=-1;
                }
                key=61;
                chunk=data.substring(++index,index+chunkLength);
                stage=0;
            }
        }
        labels=decoded;
    }
}
