/*
 * Pairs a timestamp with a ratio. The static setters store and return the given value, so callers
 * can assign and use it in one expression.
 */
package unnamed;

class TimedValue
{
long timestamp;
double ratio;

TimedValue()
{
}

TimedValue(AccessMarker marker)
{
this();
}

static long getTimestamp(TimedValue value)
{
return value.timestamp;
}

static double setRatio(TimedValue value,double ratio)
{
value.ratio=ratio;
return ratio;
}

static long setTimestamp(TimedValue value,long timestamp)
{
value.timestamp=timestamp;
return timestamp;
}

static double getRatio(TimedValue value)
{
return value.ratio;
}
}
