package solsavo.viewer.presentation;

/** A presentation view's main panel: the view's drawing in a box with the theme's frame. */
@SuppressWarnings({"serial", "rawtypes"})
class DefaultLayoutPanel extends PresentationView.MainRoot
{
	DefaultLayoutPanel(PresentationView<?> view, ConstructorMarker marker)
	{
		view.super();
	}
}
