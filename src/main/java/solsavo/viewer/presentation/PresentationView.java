package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.Viewer;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.Sizes;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerDefaultSize;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.IconFactory;
import unnamed.IconKind;
import unnamed.AppSettings2;
import unnamed.FixedWidthLabel;
import unnamed.FormPanel;
import unnamed.IconToggle;
import unnamed.InfoButton;
import unnamed.LabeledTextField;
import unnamed.OptionDialog;
import unnamed.StyledTextArea;
import unnamed.SwingHelper;
import unnamed.ToolBar;
import unnamed.XmlException;
import unnamed.XmlHelper;

@SuppressWarnings("serial")
public abstract class PresentationView<T extends PresentationView.Settings> implements Viewer
{
	public static final int ANIMATE = 1;
	public static final int ROUND = 2;
	public static final int VERTICAL = 4;
	public static final int REVERSIBLE = 8;
	public static final int CCW = 16;

	private static IconKind[] arrowDirections;
	private static String[] directionNames;
	private static Anchor[] directionAnchors;

	private static final int MIN_ANIMATE_DELAY = 0;
	private static final int MAX_ANIMATE_DELAY = 4000;

	private static final int MIN_ELEMENT_CHARS = 10;
	private static final int MAX_ELEMENT_CHARS = 250;

	private static final String[] stringTable;
	
	private T settings;
	private T globalSettings;

	private boolean valuesAreObjects = true;

	private JPanel mainPanel;
	private JPanel guiComponent;

	private FormPanel errorPanel;
	private FormPanel sizeLimitPanel;

	private int subViewerCount;
	private SubViewer[] subViewers;
	private JSplitPane splitPane;

	JTextArea errorText;
	private JTextArea sizeLimitText;

	private int flags;

	private List<AbstractButton> extraButtons;

	private boolean sizeLimitActive;

	private boolean guiUpdatePending;

	private IconToggle verticalToggle;
	private AbstractButton directionButton;
	private int directionIndex;
	private boolean counterClockwise;
	private IconToggle embeddedToggle;
	private IconToggle simpleToggle;
	private IconToggle roundToggle;
	private IconToggle animateToggle;
	private JLabel sizeLabel;

	private JLabel limitNoticeLabel;
	private JToolBar animateToolBar;

	private String error;

	private String sizeLimitMessage;
	private boolean subviewPanelHidden;
	private ViewerInitData viewerData;
	
	private boolean customLayout;
	boolean initialFlagA;
	boolean initialFlagB;

	private JSlider scaleSlider;
	private JSlider sizeSlider;

	// Decodes the string table, then sets up the direction tables.
	static
	{
		String[] table = new String[62];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '-';
		int pos = -1;
		outer:
		while (packedLength > 0)
		{
			int key = 88;
			pos++;
			String chunk = packed.substring(pos,pos+chunkLength);
			int stage = -1;
			while (true)
			{
				String decoded = decode(key,unmask(chunk));
				switch (stage)
				{
					case 0:
						table[count++] = decoded;
						if ((pos += chunkLength)<packedLength)
						{
							chunkLength = packed.charAt(pos);
							break;
						}
						break outer;
					default:
						table[count++] = decoded;
						if ((pos += chunkLength)<packedLength)
						{
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = packed.length();
						chunkLength = '\u0006';
						pos = -1;
						break;
				}
				key = 70;
				pos++;
				chunk = packed.substring(pos,pos+chunkLength);
				stage = 0;
			}
		}
		stringTable = table;
		arrowDirections = new IconKind[] {IconKind.DIR_RIGHT,
			IconKind.DIR_DOWN,IconKind.DIR_LEFT,IconKind.DIR_UP};
		directionNames = new String[] {stringTable[50],stringTable[35],
			stringTable[28],stringTable[58]};
		directionAnchors = new Anchor[] {Anchor.TOP_LEFT,Anchor.TOP_LEFT,
			Anchor.TOP_RIGHT,Anchor.BOTTOM_LEFT};
	}

	public PresentationView(ViewerCreateData createData, int flags, int subViewerCount)
	{
		this.flags = flags;
		counterClockwise = (flags & CCW)!=0;
		this.createData = createData;
		if (!createData.supportsSubViewers())
			return;

		this.subViewerCount = subViewerCount;
		if (this.subViewerCount>2)
			throw new Error(stringTable[2]);
		subViewers = new SubViewer[this.subViewerCount];
	}
	
	public PresentationView(ViewerCreateData createData, int flags, int subViewerCount, boolean initialFlagA, boolean initialFlagB)
	{
		this(createData,flags,subViewerCount);
		this.customLayout = true;
		this.initialFlagA = initialFlagA;
		this.initialFlagB = initialFlagB;
	}

	public boolean animate()
	{
		if (!createData.supportsAnimation())
			return false;
		if (!getSettings().animate)
			return false;
		return true;
	}

	@Override
	public void build(ViewerInitData viewerData,Element settingsElement)
	{
		this.viewerData = viewerData;
		if (subViewers!=null)
		{
			for (int i=0; i<subViewerCount; ++i)
				subViewers[i] = SubViewer.createSubViewer(this,viewerData);
		}
		if (settingsElement!=null)
		{
			settings = createGlobalSettings();
			applyDefaults(settings);
			loadSettings(settingsElement);
			return;
		}
		settings = getSettingsCopy(getPerClassSettings());
		directionIndex = (getSettings().showVertical?1:0)+(getSettings().showReversed?2:0);
		viewerData.setAnchor(directionAnchors[directionIndex],false);
	}

	// Hooks

	public void changeSizeLimit()
	{
		throw new RuntimeException(stringTable[26]);
	}

	public abstract void configure();

	public abstract T createGlobalSettings();

	public abstract JPanel createGui();

	public int getAnimateDelay()
	{
		return getSettings().animateDelay;
	}

	public int getElementChars()
	{
		return getSettings().elementChars;
	}

	public int getElementWidth()
	{
		return 40;
	}

	public int getNewSizeLimit(String description,int limit,int defaultLimit)
	{
		Window window = SwingHelper.getActiveWindow(guiComponent);
		SizeLimitDialog dialog = new SizeLimitDialog(window,description,limit,defaultLimit);
		dialog.setLocationRelativeTo(guiComponent);
		dialog.setVisible(true);
		return dialog.newLimit;
	}

	public abstract T getPerClassSettings();

	public int getScrollableUnitIncrement(Rectangle visibleRect,int orientation,int direction)
	{
		return 1;
	}
	
	public abstract T getSettingsCopy(T settings);

	// Preferences

	public boolean isEmbedded()
	{
		return false;
	}
	
	public boolean isReversed()
	{
		return false;
	}
	
	public boolean isRound() {
		return true;
	}
	
	public boolean isSimple() {
		return false;
	}
	
	public boolean isVertical()
	{
		return false;
	}
	
	public boolean isViewerTransparent()
	{
		return viewerTransparent;
	}
	
	public boolean noSimpleForPrimitives()
	{
		return false;
	}

	// Misc

	public void setError(String error)
	{
		this.error = error;
	}
	
	public void setLabelLocation(Point labelOffset,
		LabelHorzPosition labelHorzAnchor,LabelVertPosition labelVertAnchor,
		Point anchorPoint,LabelHorzPosition anchorHorzAnchor,
		LabelVertPosition anchorVertAnchor)
	{
		viewerData.setLabelPos(labelOffset,labelHorzAnchor,labelVertAnchor,
			anchorPoint,anchorHorzAnchor,anchorVertAnchor);
	}

	public void setSelectionViewValue(int index,final Value value,
		final DebugContext debugContext,String address,final String name,final boolean references)
	{
		if (subViewers==null)
			return;
		subViewers[index].setValue(value,debugContext,address,name,references);
		SwingUtilities.invokeLater(() ->
		{
			JComponent viewerComponent = null;
			if (value!=null)
			{
				if (subViewerCount==1)
					viewerComponent = subViewers[0].getComponent();
				else
					viewerComponent = splitPane;
				viewerData.setSubviewPanel(viewerComponent,SubviewerPosition.BOTTOM);
			}
			if (subviewPanelHidden!=(viewerComponent==null))
			{
				if (value==null)
					viewerData.setSubviewPanel(null,SubviewerPosition.BOTTOM);
				subviewPanelHidden = viewerComponent==null;
			}
		});
	}

	public void setSizeLabelText(String s)
	{
		sizeLabel.setText(s);
	}

	public boolean setValuesAreObjects(boolean valuesAreObjects)
	{
		if (this.valuesAreObjects == valuesAreObjects)
			return false;
		this.valuesAreObjects = valuesAreObjects;
		if (embeddedToggle!=null)
			embeddedToggle.setVisible(this.valuesAreObjects);
		if ((!noSimpleForPrimitives()) || simpleToggle==null)
			return true;
		simpleToggle.setVisible(this.valuesAreObjects);
		return true;
	}

	public boolean showEmbedded()
	{
		if (getSettings().showEmbedded || isRoundShown())
			return true;
		if (!valuesAreObjects)
			return true;
		return false;
	}

	public boolean showReversed()
	{
		return getSettings().showReversed;
	}
	
	public boolean showRound()
	{
		return isRoundShown();
	}

	public boolean showSimple()
	{
		if (getSettings().showSimple || isRoundShown())
			return true;
		return false;
	}

	public boolean showVertical()
	{
		return getSettings().showVertical;
	}

	public void sizeLimitExceeded(String message)
	{
		sizeLimitMessage = message;
	}

	@Override
	public boolean toXML(Document document,Element settingsElement)
	{
		boolean result = false;
		Settings settings = getSettings();
		Settings globalSettings = getGlobalSettings();
		if (settings.fScale!=globalSettings.fScale)
		{
			XmlHelper.appendIntElement(document,settingsElement,stringTable[17],
				settings.fScale);
			result = true;
		}
		if (settings.elementChars!=globalSettings.elementChars)
		{
			XmlHelper.appendIntElement(document,settingsElement,stringTable[14],
				settings.elementChars);
			result = true;
		}
		if (settings.showVertical!=globalSettings.showVertical)
		{
			XmlHelper.appendBooleanElement(document,settingsElement,stringTable[53],
				settings.showVertical);
			result = true;
		}
		if (settings.showReversed!=globalSettings.showReversed)
		{
			XmlHelper.appendBooleanElement(document,settingsElement,stringTable[42],
				settings.showReversed);
			result = true;
		}
		if (settings.showEmbedded!=globalSettings.showEmbedded)
		{
			XmlHelper.appendBooleanElement(document,settingsElement,stringTable[43],
				settings.showEmbedded);
			result = true;
		}
		if (settings.showSimple!=globalSettings.showSimple)
		{
			XmlHelper.appendBooleanElement(document,settingsElement,stringTable[22],
				settings.showSimple);
			result = true;
		}
		if (settings.showRound!=globalSettings.showRound)
		{
			XmlHelper.appendBooleanElement(document,settingsElement,stringTable[12],
				settings.showRound);
			result = true;
		}
		if (settings.animate!=globalSettings.animate)
		{
			XmlHelper.appendBooleanElement(document,settingsElement,stringTable[20],
				settings.animate);
			result = true;
		}
		if (settings.animateDelay!=globalSettings.animateDelay)
		{
			XmlHelper.appendIntElement(document,settingsElement,stringTable[8],
				settings.animateDelay);
			result = true;
		}
		return result;
	}

	public void updateGui()
	{
		guiUpdatePending = true;
		if (mainPanel==null)
			buildUi();
		errorText.setText(error==null?"":error);
		String sizeLimitMessage = sizeLimitActive?null:this.sizeLimitMessage;
		sizeLimitText.setText(sizeLimitMessage==null?"":sizeLimitMessage);
		if (error!=null)
			viewerData.setMainPanel(errorPanel,1);
		else if (sizeLimitMessage!=null)
			viewerData.setMainPanel(sizeLimitPanel,2);
		else
			viewerData.setMainPanel(mainPanel,0);
		updateSizeLimitLabel();
	}

	public boolean valuesAreObjects()
	{
		return valuesAreObjects;
	}

	// Private

	private void buildControls()
	{
		Box box = new Box(BoxLayout.Y_AXIS);
		box.add(createToolBar());
		if (createData.supportsAnimation())
		{
			if ((flags&ANIMATE)!=0)
				box.add(createAnimateBar());
		}
		viewerData.setControls(box);
	}

	private void buildUi()
	{
		createPanels();
		buildControls();
	}

	private void createPanels()
	{
		guiComponent = createGui();
		guiComponent.setDoubleBuffered(true);
		
		if (customLayout)
		{
			mainPanel = new CustomLayoutPanel(this,null);
		}
		else
			mainPanel = new DefaultLayoutPanel(this,null);
	
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(guiComponent,stringTable[16].isEmpty()?null:stringTable[16]);
		limitNoticeLabel = new JLabel("");
		limitNoticeLabel.setVisible(false);
		if (!stringTable[36].isEmpty())
			mainPanel.add(limitNoticeLabel,stringTable[36]);
		if (subViewerCount>1)
		{
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setDividerLocation(1.0);
			splitPane.setResizeWeight(0.5);
			splitPane.setOneTouchExpandable(true);
			splitPane.setLeftComponent(subViewers[0].getComponent());
			splitPane.setRightComponent(subViewers[1].getComponent());
		}

		int width = 25;
		errorPanel = new FitViewportPanel(null);
		errorPanel.setBorder(AppSettings2.getInstance().getPanelBorder());
		errorText = new StyledTextArea(Font.BOLD,width,stringTable[10]);
		errorText.setEditable(false);
		errorText.setLineWrap(true);
		errorText.setWrapStyleWord(true);
		ViewportHelper viewportHelper = new ViewportHelper(this,errorText);
		errorPanel.add(viewportHelper,1439);
		errorPanel.addButtons(stringTable[48],null,
			515,(ActionEvent event) ->
		{
			setError(null);
			updateGui();
		});
		errorPanel.finishLayout();

		sizeLimitPanel = new FormPanel();
		sizeLimitPanel.setBorder(AppSettings2.getInstance().getPanelBorder());
		sizeLimitText = new StyledTextArea(stringTable[18]);
		sizeLimitText.setEditable(false);
		sizeLimitText.setLineWrap(true);
		sizeLimitText.setWrapStyleWord(true);
		sizeLimitPanel.add(new JScrollPane(sizeLimitText),543);
		sizeLimitPanel.addButtons(stringTable[23],null,
			515,(ActionEvent event) ->
		{
			String command = event.getActionCommand();
			if (command.equals(stringTable[30]))
			{
				sizeLimitMessage = null;
				changeSizeLimit();
			}
			else
			{
				sizeLimitActive = true;
				updateGui();
			}
		});
		sizeLimitPanel.finishLayout();

		viewerData.setMainPanel(mainPanel,0);
	}

	private JToolBar createAnimateBar()
	{
		animateToolBar = new ToolBar();
		animateToolBar.setVisible(getSettings().animate);
		animateToolBar.setMargin(new Insets(0,0,0,0));
		animateToolBar.setFloatable(false);
		animateToolBar.add(new JLabel(stringTable[27]));

		final DelayLabel delayLabel = new DelayLabel(this,
			getSettings().animateDelay/100.0/10.0+stringTable[19]);
			
		final JSlider slider = new JSlider(0,80,
			getSettings().animateDelay/50);
		slider.getAccessibleContext().setAccessibleName(stringTable[29]);
		slider.setMajorTickSpacing(20);
		slider.setPaintTicks(false);
		slider.setToolTipText(stringTable[21]);
		slider.addChangeListener((e) ->
		{
			int value = slider.getValue()*50;
			if (getSettings().animateDelay!=value)
				getSettings().animateDelay = value;
			getPerClassSettings().animateDelay = value;
			delayLabel.setText(value/100.0/10.0+stringTable[38]);
			viewerData.stateChanged();
		});
		animateToolBar.add(slider);
		animateToolBar.add(delayLabel);
		return animateToolBar;
	}

	private JToolBar createToolBar()
	{
		JToolBar tbar = new ToolBar();
		tbar.setMargin(new Insets(0,0,0,0));
		tbar.setFloatable(false);

		if ((flags & VERTICAL)!=0 && (flags & REVERSIBLE)!=0)
		{
			int newDir = (directionIndex + (counterClockwise?3:1))%4;
			directionButton = new InfoButton(null,
				IconFactory.getIcon(arrowDirections[newDir]),
				stringTable[3]);

			directionButton.setToolTipText(stringTable[4]+
				directionNames[newDir]+"");
			directionButton.addActionListener((e) ->
			{
				directionIndex = (directionIndex+
					(counterClockwise?3:1))%4;
				boolean newVertical = (directionIndex&1)!=0;
				boolean newReversed = (directionIndex&2)!=0;
				if (getSettings().showVertical==newVertical &&
					getSettings().showReversed==newReversed)
				{
					return;
				}
				updateDirectionButton();
				getSettings().showVertical = newVertical;
				getSettings().showReversed = newReversed;
				getPerClassSettings().showVertical = newVertical;
				getPerClassSettings().showReversed = newReversed;
				viewerData.setAnchor(directionAnchors[directionIndex],true);
				configure();
				viewerData.stateChanged();
			});
			tbar.add(directionButton);
			updateDirectionButton();
		}
		else if ((flags&VERTICAL)!=0)
		{
			verticalToggle = new IconToggle(
				stringTable[51],stringTable[61],
				IconFactory.getIcon(IconKind.VERTICAL),
				IconFactory.getIcon(IconKind.HORIZONTAL),
				stringTable[39],getSettings().showVertical);
			verticalToggle.addActionListener((e) ->
			{
				if (getSettings().showVertical==verticalToggle.getState())
					return;
				getSettings().showVertical = verticalToggle.getState();
				getPerClassSettings().showVertical = getSettings().
					showVertical;
				configure();
				viewerData.stateChanged();
			});
			tbar.add(verticalToggle);
		}
		embeddedToggle = new IconToggle(
			stringTable[59],stringTable[56],
			IconFactory.getIcon(IconKind.EMBEDDED),
			IconFactory.getIcon(IconKind.UNEMBEDDED),
			stringTable[40],getSettings().showEmbedded);
		embeddedToggle.setVisible(valuesAreObjects);
		embeddedToggle.addActionListener((e) ->
		{
			if (getSettings().showEmbedded==embeddedToggle.getState())
				return;
			getSettings().showEmbedded = embeddedToggle.getState();
			getPerClassSettings().showEmbedded = getSettings().
				showEmbedded;
			configure();
			viewerData.stateChanged();
		});
		tbar.add(embeddedToggle);
		simpleToggle = new IconToggle(
			stringTable[57],stringTable[24],
			IconFactory.getIcon(IconKind.SIMPLE),
			IconFactory.getIcon(IconKind.NORMAL),
			stringTable[13],getSettings().showSimple);
		if (noSimpleForPrimitives())
			simpleToggle.setVisible(valuesAreObjects);
		simpleToggle.addActionListener((e) ->
		{
			if (getSettings().showSimple==simpleToggle.getState())
				return;
			getSettings().showSimple = simpleToggle.getState();
			getPerClassSettings().showSimple = getSettings().
				showSimple;
			configure();
			viewerData.stateChanged();
		});
		tbar.add(simpleToggle);
		if ((flags&ROUND)!=0)
		{
			roundToggle = new IconToggle(
				stringTable[52],stringTable[34],
				IconFactory.getIcon(IconKind.ROUND_NODE),
				IconFactory.getIcon(IconKind.RECT_NODE),
				stringTable[9],getSettings().showRound);
			roundToggle.addActionListener((e) ->
			{
				if (getSettings().showRound==roundToggle.getState())
					return;
				boolean newRound = roundToggle.getState();
				getSettings().showRound = newRound;
				getPerClassSettings().showRound = getSettings().
					showRound;
				embeddedToggle.setEnabled(!newRound);
				simpleToggle.setEnabled(!newRound);
				configure();
				viewerData.stateChanged();
			});
			tbar.add(roundToggle);
		}
		embeddedToggle.setEnabled(!isRoundShown());
		simpleToggle.setEnabled(!isRoundShown());
		if (createData.supportsAnimation())
		{
			if ((flags&ANIMATE)!=0)
			{
				animateToggle = new IconToggle(
					stringTable[15],stringTable[1],
					IconFactory.getIcon(IconKind.ANIMATE_ON),
					IconFactory.getIcon(IconKind.ANIMATE_OFF),
					stringTable[44],getSettings().animate);
				animateToggle.addActionListener((e) ->
				{
					if (getSettings().animate==animateToggle.getState())
						return;
					getSettings().animate = animateToggle.getState();
					getPerClassSettings().animate = getSettings().
						animate;
					animateToolBar.setVisible(getSettings().animate);
					configure();
					viewerData.stateChanged();
				});
				tbar.add(animateToggle);
			}
		}
		if (extraButtons!=null)
		{
			for (AbstractButton button : extraButtons)
				tbar.add(button);
		}

		tbar.addSeparator();
		JPanel tsPanel = new JPanel(false);
		tsPanel.setLayout(new BorderLayout());
		tsPanel.setBorder(BorderFactory.createEtchedBorder());
		int elementChars = getSettings().elementChars;
		sizeSlider = new JSlider(JSlider.HORIZONTAL,MIN_ELEMENT_CHARS,
			MAX_ELEMENT_CHARS,elementChars);
		AccessibleContext ac = sizeSlider.getAccessibleContext();
		ac.setAccessibleName(stringTable[41]);
		sizeSlider.setMajorTickSpacing(30);
		sizeSlider.setPaintTicks(false);
		tsPanel.add(new JLabel(stringTable[14]),stringTable[5].isEmpty()?null:stringTable[5]);
		tsPanel.add(sizeSlider,stringTable[37].isEmpty()?null:stringTable[37]);
		final FixedWidthLabel charsLabel = new FixedWidthLabel();
		charsLabel.setNumber(elementChars/10.0);
		tsPanel.add(charsLabel,stringTable[6].isEmpty()?null:stringTable[6]);
		tbar.add(tsPanel);
		sizeSlider.addChangeListener((e) ->
		{
			int s = sizeSlider.getValue();
			if (getSettings().elementChars!=s)
			{
				getSettings().elementChars = s;
				charsLabel.setNumber(s/10.0);
				configure();
				viewerData.stateChanged();
			}
			getPerClassSettings().elementChars = s;
		});

		tbar.addSeparator();
		JPanel scalePanel = new JPanel(false);
		scalePanel.setLayout(new BorderLayout());
		scalePanel.setBorder(BorderFactory.createEtchedBorder());
		scaleSlider = new JSlider(JSlider.HORIZONTAL,-20,
			80,getSettings().fScale);
		scaleSlider.getAccessibleContext().setAccessibleName(stringTable[55]);
		scaleSlider.setMajorTickSpacing(10);
		scaleSlider.setPaintTicks(false);
		scalePanel.add(new JLabel(stringTable[17]),stringTable[7].isEmpty()?null:stringTable[7]);
		scalePanel.add(scaleSlider,stringTable[37].isEmpty()?null:stringTable[37]);
		FixedWidthLabel scaleLabel = new FixedWidthLabel();
		scalePanel.add(scaleLabel,stringTable[11].isEmpty()?null:stringTable[11]);
		tbar.add(scalePanel);
		scaleLabel.setNumber(Math.pow(2,(getSettings().fScale-40)/20.0));
		scaleSlider.addChangeListener((e) ->
		{
			int s = scaleSlider.getValue();
			if (getSettings().fScale!=s)
			{
				getSettings().fScale = s;
				scaleLabel.setNumber(Math.pow(2,(s-40)/20.0));
				configure();
				viewerData.stateChanged();
			}
			getPerClassSettings().fScale = s;
		});

		tbar.addSeparator();
		sizeLabel = new JLabel();
		tbar.add(sizeLabel);

		return tbar;
	}

	private void applyDefaults(Settings defaults)
	{
		defaults.showVertical = isVertical();
		defaults.showReversed = isReversed();
		defaults.showEmbedded = isEmbedded();
		defaults.showSimple = isSimple();
		defaults.showRound = isRound();

		defaults.elementChars = getElementWidth();
		if (defaults.elementChars<MIN_ELEMENT_CHARS)
			defaults.elementChars = MIN_ELEMENT_CHARS;
		if (defaults.elementChars>MAX_ELEMENT_CHARS)
			defaults.elementChars = MAX_ELEMENT_CHARS;
	}

	private void updateDirectionButton()
	{
		int newDir = (directionIndex +
			(counterClockwise?3:1))%4;
		directionButton.setIcon(IconFactory.getIcon(arrowDirections[newDir]));
		directionButton.setToolTipText(stringTable[46]+
			directionNames[newDir]+"");
	}

	private boolean isRoundShown()
	{
		return getSettings().showRound && roundToggle!=null;
	}

	private void updateSizeLimitLabel()
	{
		if (sizeLimitMessage!=null && sizeLimitActive)
		{
			limitNoticeLabel.setText(stringTable[0]);
			limitNoticeLabel.setVisible(true);
		}
		else
			limitNoticeLabel.setVisible(false);
	}

	// Protected interface

	protected void addButton(AbstractButton button)
	{
		if (extraButtons==null)
			extraButtons = new ArrayList<AbstractButton>();
		extraButtons.add(0,button);
	}
	
	/** @return the data the view was made with */
	ViewerCreateData getCreateData()
	{
		return createData;
	}

	protected T getSettings()
	{
		return settings;
	}

	protected T getGlobalSettings()
	{
		if (globalSettings!=null)
			return globalSettings;
		globalSettings = createGlobalSettings();
		applyDefaults(globalSettings);
		return globalSettings;
	}
	
	protected void loadSettings(Element settingsElem)
	{
		Settings settings = getSettings();
		try
		{
			settings.fScale = XmlHelper.getIntegerOrDefault(settingsElem,
				stringTable[45],false,settings.fScale);
			Integer i = XmlHelper.findInteger(settingsElem,stringTable[47],false);
			if (i!=null)
				settings.elementChars = Math.max(Math.min(i,MAX_ELEMENT_CHARS),MIN_ELEMENT_CHARS);
			settings.showVertical = XmlHelper.getBooleanOrDefault(
				settingsElem,stringTable[25],false,settings.showVertical);
			settings.showReversed = XmlHelper.getBooleanOrDefault(
				settingsElem,stringTable[32],false,settings.showReversed);
			settings.showEmbedded = XmlHelper.getBooleanOrDefault(
				settingsElem,stringTable[31],false,settings.showEmbedded);
			settings.showSimple = XmlHelper.getBooleanOrDefault(
				settingsElem,stringTable[60],false,settings.showSimple);
			settings.showRound = XmlHelper.getBooleanOrDefault(
				settingsElem,stringTable[54],false,settings.showRound);
			settings.animate = XmlHelper.getBooleanOrDefault(
				settingsElem,stringTable[49],false,settings.animate);
			i = XmlHelper.findInteger(settingsElem,stringTable[33],false);
			if (i!=null)
			{
				settings.animateDelay = Math.max(Math.min(i,MAX_ANIMATE_DELAY),
					MIN_ANIMATE_DELAY);
			}
		}
		catch (XmlException ex) {}

		directionIndex = (settings.showVertical?1:0)+(settings.showReversed?2:0);
		viewerData.setAnchor(directionAnchors[directionIndex],false);
	}
	
	protected Font scaleFont(Font font)
	{
		return font.deriveFont(Font.BOLD,(float)font.getSize()*(float)Math.pow(2,
			(getSettings().fScale-40)/20.0));
	}

	private static char[] unmask(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length==1)
			chars[0] ^= 2;
		return chars;
	}

	private static String decode(int key,char[] chars)
	{
		for (int i=0; i<chars.length; ++i)
		{
			int mask;
			switch (i%7)
			{
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 44;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 2;
					break;
			}
			chars[i] = (char)(chars[i]^(key^mask));
		}
		return new String(chars).intern();
	}

	// Private

	private boolean viewerTransparent;
	private ViewerCreateData createData;

	protected static class Settings implements Cloneable
	{
		public boolean showVertical;
		public boolean showReversed;
		public boolean showEmbedded;
		public boolean showSimple;
		public boolean showRound;
		public int elementChars = 40;
		public int fScale = 40;
		public boolean animate = true;
		public int animateDelay = 1000;

		public Settings getCopy()
		{
			try { return (Settings)clone(); }
			catch (CloneNotSupportedException ex) { return null; }
		}
	}

	public class MainRoot extends JPanel implements ViewerDefaultSize, ViewerTransparency
	{
		@Override
		public void addNotify()
		{
			super.addNotify();
			if (guiUpdatePending)
				updateGui();
		}
		
		@Override
		public Dimension getViewerSize()
		{
			Dimension size = getPreferredSize();
			if (!(guiComponent instanceof ViewerDefaultSize))
				return size;
			Dimension guiSize = ((ViewerDefaultSize)guiComponent).getViewerSize();
			if (guiSize==null)
				return size;
			size = new Dimension(guiSize);
			if (limitNoticeLabel.isVisible())
			{
				Dimension noticeLabelSize = limitNoticeLabel.getPreferredSize();
				size.height += noticeLabelSize.height;
			}
			return size;
		}
		
		@Override
		public void paintComponent(Graphics graphics)
		{
			SwingHelper.applyRenderingHints((Graphics2D)graphics,true);
			super.paintComponent(graphics);
			if (viewerTransparent)
				return;
	    	
			int veryThinEdgeWidth = Sizes.getVeryThinEdge(
				getFontMetrics(getFont()).getHeight());
						
			graphics.setColor(Drawing.getColor(Colors.FG));
			graphics.fillRect(0,0,getWidth(),getHeight());
			if (getWidth()<=2*veryThinEdgeWidth)
				return;
			graphics.setColor(Drawing.getColor(Colors.BG));
			graphics.fillRect(veryThinEdgeWidth,veryThinEdgeWidth,
				getWidth()-2*veryThinEdgeWidth,
				getHeight()-2*veryThinEdgeWidth);
		}
		
		@Override
		public void setViewerTransparent(boolean set)
		{
			viewerTransparent = set;
		}

		@Override
		public void updateUI()
		{
			super.updateUI();
			configure();
		}
	}

	public static class SizeLimitDialog extends SolsaVoDialog
	{
		private JTextField inputField;
		private int currentLimit;
		private int minLimit;
		private int newLimit = -1;

		public SizeLimitDialog(Window owner,String message,int currentLimit,
			int minLimit)
		{
			super(owner,true);
			buildDialog(message,currentLimit,minLimit);
		}

		private static final String[] dialogStrings;

		// Decodes the dialog's string table.
		static
		{
			String[] table = new String[11];
			java.util.Arrays.fill(table, "");
			int count = 0;
			String packed = "";
			int packedLength = packed.length();
			char chunkLength = '\u0002';
			int pos = -1;
			outer:
			while (packedLength > 0)
			{
				int key = 90;
				pos++;
				String chunk = packed.substring(pos,pos+chunkLength);
				int stage = -1;
				while (true)
				{
					String decoded = decodeChars(key,prepareChars(chunk));
					switch (stage)
					{
						case 0:
							table[count++] = decoded;
							if ((pos += chunkLength)<packedLength)
							{
								chunkLength = packed.charAt(pos);
								break;
							}
							break outer;
						default:
							table[count++] = decoded;
							if ((pos += chunkLength)<packedLength)
							{
								chunkLength = packed.charAt(pos);
								continue outer;
							}
							packed = "";
							packedLength = packed.length();
							chunkLength = '\u0011';
							pos = -1;
							break;
					}
					key = 87;
					pos++;
					chunk = packed.substring(pos,pos+chunkLength);
					stage = 0;
				}
			}
			dialogStrings = table;
		}

		private void buildDialog(String currentLimitMessage,int currentLimit,int minLimit)
		{
			this.currentLimit = currentLimit;
			this.minLimit = minLimit;
			setTitle(dialogStrings[9]);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			FormPanel form = new FormPanel();
			getContentPane().add(form);
			form.addLabel(currentLimitMessage,34305);
			String limitLabel = dialogStrings[8];
			form.addLabel(limitLabel,34305);
			inputField = new LabeledTextField(limitLabel);
			form.add(inputField,3);
			form.addButtons(dialogStrings[7],dialogStrings[4],
				515,(ActionEvent event) ->
			{
				handleAction(event);
			});
			form.finishLayout();
			pack();
		}

		private void handleAction(ActionEvent event)
		{
			String command = event.getActionCommand();
			if (command.equals(dialogStrings[0]))
			{
				String input = inputField.getText();
				try
				{
					newLimit = Integer.parseInt(input);
				}
				catch (NumberFormatException ex)
				{
					OptionDialog.showWarning(this,
						dialogStrings[1]+
						input+dialogStrings[5]);
					return;
				}
				if (newLimit<minLimit)
				{
					newLimit = -1;
					OptionDialog.showWarning(this,
						dialogStrings[2]+
						minLimit+"");
					return;
				}
				if (newLimit>currentLimit && OptionDialog.confirm(this,
					dialogStrings[10],
					dialogStrings[6]))
				{
					newLimit = -1;
					return;
				}
				dispose();
				return;
			}
			if (command.equals(dialogStrings[3]))
			{
				newLimit = -1;
				dispose();
			}
		}

		private static char[] prepareChars(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length==1)
				chars[0] ^= 0x62;
			return chars;
		}

		private static String decodeChars(int key,char[] chars)
		{
			for (int i=0; i<chars.length; ++i)
			{
				int mask;
				switch (i%7)
				{
					case 0:
						mask = 65;
						break;
					case 1:
						mask = 113;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 62;
						break;
					case 4:
						mask = 24;
						break;
					case 5:
						mask = 91;
						break;
					default:
						mask = 98;
						break;
				}
				chars[i] = (char)(chars[i]^(key^mask));
			}
			return new String(chars).intern();
		}
	}
}
