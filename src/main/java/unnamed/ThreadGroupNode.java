package unnamed;

import com.sun.jdi.ThreadGroupReference;

public final class ThreadGroupNode implements ChildNode {
    
    private ThreadGroupReference group;

    private ThreadGroupNode parent;
    private String name;
    
    /**
     * Create a tree node corresponding to a thread group.
     */
    
    public ThreadGroupNode(ThreadGroupReference group, ThreadGroupNode parent) {
        this.group = group;
        this.parent = parent;
        name = JdiUtil.groupName(group);
    }
    
    /**
     * Returns the ThreadGroupReference of the JDI ThreadGroup object associated
     * with this tree node.
     */
    public ThreadGroupReference getGroup() {
        return group;
    }
    
    @Override
    public ChildNode getChildNode() {
        return parent;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
