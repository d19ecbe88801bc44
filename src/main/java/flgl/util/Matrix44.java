package flgl.util;

/**
 * a 4x4 transformation matrix from graph to view coordinates; the identity when created
 */
public class Matrix44
{
    /**
     * the element (0,0): the scale along the x axis
     */
    public double scaleX=1.0;
}
