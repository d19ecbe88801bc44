package flgl.util;

import java.io.Serializable;

/**
 * a point in 3-D space with double coordinates
 */
public class DPoint3 implements Serializable
{
    public double x, y, z;
    
    public DPoint3(double x, double y, double z)
    {
        this.x=x;
        this.y=y;
        this.z=z;
    }
}
