package unnamed;

/**
 * Key whose equality and hash depend on row and column only
 */
class GridKey
{
private int row;
private int col;
private int depth;

private GridKey()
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
return row*4+col;
}

static int getRow(GridKey key)
{
return key.row;
}

static int getDepth(GridKey key)
{
return key.depth;
}

static int getCol(GridKey key)
{
return key.col;
}

GridKey(AccessMarker marker)
{
this();
}

static int setRow(GridKey key,int row)
{
key.row=row;
return row;
}

static int setCol(GridKey key,int col)
{
key.col=col;
return col;
}

static int setDepth(GridKey key,int depth)
{
key.depth=depth;
return depth;
}
}
