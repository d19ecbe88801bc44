package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class CCPU
{
    static DataFlavor flavor;
    private Layout layout;
    
    private static final String[] strings;
    
    static
    {
        // the constant strings are stored encoded and decoded when the class is loaded
        String[] decoded=new String[5];
        java.util.Arrays.fill(decoded,"");
        int count=0;
        String data="";
        int dataLength="".length();
        char chunkLength='\b';
        int index=-1;
        outer:
        while (dataLength>0)
        {
            int key=78;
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
                    chunkLength='\u000b';
                    index=-1;
                }
                key=102;
                chunk=data.substring(++index,index+chunkLength);
                stage=0;
            }
        }
        strings=decoded;
        
        flavor=new DataFlavor(ClipboardPayload.class,strings[0]);
    }
    
    public CCPU(Layout layout)
    {
        this.layout=layout;
    }
    
    public void copySelected()
    {
        Node[] selectedNodes=layout.getSelectedNodes();
        Node[] copyNodes=new Node[selectedNodes.length];
        for (int i=0; i<selectedNodes.length; i++)
        {
            Node copy=selectedNodes[i].copyNode();
            selectedNodes[i].data=copy;
            copyNodes[i]=copy;
        }
        
        int edgeCount=0;
        for (Iterator i=layout.getGraph().getEdges(); i.hasNext(); /**/)
        {
            Edge edge=(Edge)i.next();
            if (layout.isSelected(edge.getTail()))
            {
                if (layout.isSelected(edge.getHead()))
                {
                    edgeCount++;
                }
            }
        }
        
        Edge[] copyEdges=new Edge[edgeCount];
        edgeCount=0;
        for (Iterator i=layout.getGraph().getEdges(); i.hasNext(); /**/)
        {
            Edge edge=(Edge)i.next();
            if (layout.isSelected(edge.getTail()) && layout.isSelected(edge.getHead()))
            {
                Edge copy=edge.copyEdge((Node)edge.getTail().data,(Node)edge.getHead().data);
                copyEdges[edgeCount]=copy;
                edgeCount++;
            }
        }
        
        ClipboardPayload payload=new ClipboardPayload();
        payload.nodes=copyNodes;
        payload.edges=copyEdges;
        
        ClipboardTransferable temp=new ClipboardTransferable(payload);
        
        try
        {
            Clipboard clip=Toolkit.getDefaultToolkit().getSystemClipboard();
            clip.setContents(temp,temp);
        }
        catch (IllegalStateException e)
        {
            javax.swing.JOptionPane.showMessageDialog(null,strings[4],strings[3],javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public boolean paste()
    {
        layout.unselectItems();
        
        Transferable temp=null;
        try
        {
            Clipboard clip=Toolkit.getDefaultToolkit().getSystemClipboard();
            temp=clip.getContents(this);
        }
        catch (IllegalStateException e)
        {
            javax.swing.JOptionPane.showMessageDialog(null,strings[2],strings[1],javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        
        Object contents=null;
        if (temp!=null)
        {
            try
            {
                contents=temp.getTransferData(flavor);
            }
            catch (IOException e)
            {
                return false;
            }
            catch (UnsupportedFlavorException e)
            {
                return false;
            }
        }
        
        if (!(contents instanceof ClipboardPayload)) return false;
        
        ClipboardPayload payload=(ClipboardPayload)contents;
        if (payload.nodes==null || payload.nodes.length==0) return false;
        
        double xpos=10.0/layout.getScale(null);
        double ypos=xpos;
        
        // restore nodes
        for (int i=0; i<payload.nodes.length; i++)
        {
            Node oldNode=payload.nodes[i];
            Node newNode=oldNode.copyNode();
            oldNode.data=newNode;
            newNode.move(xpos,ypos);
            layout.addNode(newNode);
            layout.setNodeSelected(newNode,true);
            payload.nodes[i].data=newNode;
        }
        
        // restore edges
        if (payload.edges==null || payload.edges.length==0) return true;
        
        for (int i=0; i<payload.edges.length; i++)
        {
            Edge oldEdge=payload.edges[i];
            Edge newEdge=oldEdge.copyEdge((Node)oldEdge.getTail().data,(Node)oldEdge.getHead().data);
            newEdge.move(xpos,ypos);
            layout.addEdge(newEdge);
        }
        return true;
    }
    
    private static char[] unmask(String text)
    {
        char[] chars=text.toCharArray();
        if (chars.length<2)
        {
            chars[0]^=0x3f;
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
                case 0: mask=98; break;
                case 1: mask=66; break;
                case 2: mask=11; break;
                case 3: mask=21; break;
                case 4: mask=87; break;
                case 5: mask=102; break;
                default: mask=63; break;
            }
            chars[i]=(char)(chars[i]^(key^mask));
        }
        return new String(chars).intern();
    }
}
