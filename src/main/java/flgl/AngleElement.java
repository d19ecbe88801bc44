/*
 * Keeps a theta/phi angle pair and keeps every registered AngleControl in step with it. A new
 * control is connected and given the current angles at once, and each later change is passed on to
 * the controls before the subclass applies it through the abstract two-argument setAngles.
 */
package flgl;

import java.util.ArrayList;
import java.util.List;

public abstract class AngleElement
{
    private double theta, phi;
    private List<AngleControl> controls;
    
    public AngleElement()
    {
        controls=new ArrayList<>();
    }
    
    /**
     * Stores the angles first. It then updates each control except the one passed as except, so
     * the control that reported the change is not sent its own values back.
     */
    public void setAngles(double theta, double phi, AngleControl except)
    {
        this.theta=theta;
        this.phi=phi;
        for (AngleControl control:controls)
        {
            if (control!=except)
            {
                control.setAngles(theta,phi);
            }
        }
        setAngles(theta,phi);
    }
    
    public void addAngleControl(AngleControl control)
    {
        controls.add(control);
        control.connect(this);
        control.setAngles(theta,phi);
    }
    
    public void removeAngleControl(AngleControl control)
    {
        control.connect(null);
        controls.remove(control);
    }
    
    /* --- abstract methods --- */
    public abstract void setAngles(double theta, double phi);
    
    public abstract void setAdjusting(boolean adjusting);
    
    /* --- getters --- */
    public double getTheta()
    {
        return theta;
    }
    
    public double getPhi()
    {
        return phi;
    }
}
