/*
 * Mutable map key for a grid cell; depth is stored but ignored by equals and hashCode.
 */
package unnamed;

/**
 * Key whose equality and hash depend on row and column only
 */
class GridKey
{
private int row;
private int col;
private int depth;

GridKey()
{
}

@Override
public boolean equals(Object obj)
{
if(!(obj instanceof GridKey)){
return false;
}
GridKey other=(GridKey)obj;
int row1=this.row;
int row2=other.row;
return row1==row2 && this.col==other.col;
}

@Override
public int hashCode()
{
// Distinct cells can share a hash, since (0,4) and (1,0) both give 4; equals still tells them
// apart.
return row*4+col;
}

int getRow()
{
return row;
}

int getDepth()
{
return depth;
}

int getCol()
{
return col;
}

GridKey(AccessMarker marker)
{
this();
}

int setRow(int row)
{
this.row=row;
return row;
}

int setCol(int col)
{
this.col=col;
return col;
}

int setDepth(int depth)
{
this.depth=depth;
return depth;
}
}
