package flgl;

/**
 * a control that shows and sets the view angles of an AngleElement
 */
public interface AngleControl
{
    void setAngles(double theta, double phi);
    
    void connect(AngleElement element);
}
