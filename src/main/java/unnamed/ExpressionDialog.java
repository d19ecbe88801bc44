package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.Scope;

class ExpressionDialog {
   private AppCore core;
   private JDialog dialog;
   private JTextField expressionField;
   private JTextField[] scopeFields;
   private JButton useScopeButton;

   public void dispose() {
      if (this.dialog != null) {
         this.dialog.dispose();
      }

      this.dialog = null;
   }

   public void addExpression(String expression, Scope scope) {
      this.viewer.addViewer(this.viewer.activeViewer, null, null, null, expression, null, scope, null, this.viewer.defaultLocation(), null);
   }

   public void setExpression(Component comp) {
      if (this.dialog != null && this.expressionField != null) {
         if (this.core != null) {
            this.expressionField.setText(this.core.getExpression());
            this.fillFields(this.core.getScope());
         }

         this.dialog.setVisible(true);
         this.expressionField.requestFocusInWindow();
      } else {
         this.dialog = SolsaVoDialog.createDialog(comp, false);
         this.dialog.setDefaultCloseOperation(1);
         this.dialog.setTitle(this.core == null ? strings[13] : strings[9]);
         Container contentPane = this.dialog.getContentPane();
         FormPanel mainPanel = new FormPanel();
         PinToggleButton pinButton = new PinToggleButton(strings[17], strings[15], IconFactory.getIcon(IconKind.PIN), IconFactory.getIcon(IconKind.PIN_OFF), strings[7], false);
         pinButton.setMargin(new Insets(0, 0, 0, 0));
         mainPanel.add(pinButton, 33281);
         mainPanel.addLabel(strings[6], 1027);
         this.expressionField = new InputTextField(true, strings[6]);
         if (this.core != null) {
            this.expressionField.setText(this.core.getExpression());
         }

         mainPanel.add(this.expressionField, 3);
         mainPanel.addLabel(this.core == null ? strings[16] : strings[4], 1035);
         FormPanel scopePanel = new FormPanel();
         scopePanel.setBorder(BorderFactory.createEtchedBorder());
         mainPanel.add(scopePanel, 3);
         if (this.core == null) {
            this.useScopeButton = scopePanel.addButton(strings[12], 513, (e) -> {
               this.useCurrentScope();
            });
            this.useScopeButton.setEnabled(this.viewer.activeViewer != null);
         }

         List<String> sof = this.viewer.scopeFormat.getFieldNames();
         this.scopeFields = new LabeledTextField[sof.size()];

         for(int i = 0; i < this.scopeFields.length; ++i) {
            int fOpts = this.core != null && i == 0 ? 512 : 0;
            String scopeName = null;
            if (this.scopeFields.length > 1) {
               scopeName = sof.get(i);
               scopePanel.addLabel(scopeName, 16384 | fOpts);
            } else {
               scopeName = strings[14];
            }

            this.scopeFields[i] = new LabeledTextField(30, scopeName);
            scopePanel.add(this.scopeFields[i], '\u000b' | fOpts);
         }

         scopePanel.finishLayout();
         if (this.core != null) {
            this.fillFields(this.core.getScope());
         }

         contentPane.add(mainPanel);
         ActionListener ae = (ActionEvent e) -> {
            String cmd = e.getActionCommand();
            byte action = -1;
            switch(cmd.hashCode()) {
            case 2524:
               if (cmd.equals(strings[3])) {
                  action = 2;
               }
               break;
            case 65203672:
               if (cmd.equals(strings[10])) {
                  action = 0;
               }
               break;
            case 78851375:
               if (cmd.equals(strings[5])) {
                  action = 1;
               }
            }

            boolean allNull;
            String expr;
            List<String> types;
            JTextField[] fields;
            int count;
            int index;
            JTextField field;
            String term;
            Scope sofo;
            switch(action) {
            case 0:
               this.dialog.setVisible(false);
               break;
            case 1:
               this.expressionField.setText(this.core.getExpression());
               this.fillFields(this.core.getScope());
               break;
            case 2:
               expr = this.expressionField.getText();
               if (expr != null) {
                  types = new ArrayList<>();
                  allNull = false;
                  fields = this.scopeFields;
                  count = fields.length;

                  for(index = 0; index < count; ++index) {
                     field = fields[index];
                     term = field.getText().trim();
                     allNull |= term.length() > 0;
                     types.add(term);
                  }

                  if (!allNull) {
                     sofo = null;
                  } else {
                     try {
                        sofo = this.viewer.scopeFormat.parse(types);
                     } catch (ScopeFormatException ex) {
                        OptionDialog.showWarning(this.viewer, strings[1] + ErrorMessages.messageOf(ex));
                        return;
                     }
                  }

                  if (this.core == null) {
                     this.addExpression(expr, sofo);
                  } else {
                     this.core.setExpression(expr, sofo);
                     this.viewer.refresh();
                  }

                  if (!pinButton.isPinned()) {
                     this.dialog.setVisible(false);
                  } else {
                     this.fillFields(sofo);
                  }
               }
            default:
            }
         };
         mainPanel.addButtons(this.core == null ? strings[11] : strings[0], strings[2], 515, ae);
         this.dialog.pack();
         this.dialog.setLocationRelativeTo(comp);
         this.dialog.setVisible(true);
         this.expressionField.requestFocusInWindow();
      }

   }

   private void fillFields(Scope scope) {
      if (this.scopeFields != null) {
         if (scope == null) {
            JTextField[] fields = this.scopeFields;
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
               JTextField sof = fields[index];
               sof.setText("");
            }
         } else {
            List<String> current = scope.getTextDescription();

            for(int i = 0; i < this.scopeFields.length; ++i) {
               this.scopeFields[i].setText(current.get(i));
            }

         }
      }
   }

   private void useCurrentScope() {
      ViewerActions pv = this.viewer.activeViewer;
      if (pv == null) {
      } else {
         pv.runInBackground(() -> {
            Scope sof = pv.getScope();
            SwingUtilities.invokeLater(() -> {
               if (sof == null) {
                  OptionDialog.showWarning(this.viewer, strings[8]);
               } else {
                  this.fillFields(sof);
               }

            });
         });
      }
   }

    final ScopeViewer viewer;
    private static final String[] strings;

    ExpressionDialog(ScopeViewer viewer, AppCore core) {
        this.viewer = viewer;
        this.core = core;
    }

    static JButton useScopeButtonOf(ExpressionDialog dialog) {
        return dialog.useScopeButton;
    }

    // Decodes the packed string table; each part is preceded by its length.
    static {
        String[] decoded = new String[18];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u000e';
        int pos = -1;
        outer: while (packedLength > 0) {
            int key = 119;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0010';
                        pos = -1;
                        break;
                }
                key = 49;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while(true) {
            if (length > index) {
                char current = chars[index];
                int mask;
                switch(index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 37;
                }

                chars[index] = (char)(current ^ (key ^ mask));
                ++index;
            } else {
                return (new String(chars)).intern();
            }
        }
    }
}
