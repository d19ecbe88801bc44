/*
 * Mutable box for one Component, accessed through static methods; setComponent returns the value
 * it stores.
 */
package unnamed;

import java.awt.Component;

final class ComponentHolder
{
private Component component;

private ComponentHolder()
{
}

ComponentHolder(PressListener marker)
{
this();
}

static Component setComponent(ComponentHolder holder,Component component)
{
holder.component=component;
return component;
}

static Component getComponent(ComponentHolder holder)
{
return holder.component;
}
}
