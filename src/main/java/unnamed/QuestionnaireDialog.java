/*
 * Builds and runs a questionnaire form inside a panel view. Each raw question string becomes a
 * field spec, and each spec gets a caption label plus an input chosen by its type. Type "text"
 * gives a text field with a "..." button, and "boolean" gives a two-option combo box. Types
 * starting with "lista" give a combo box of options read from the type string. Save and close
 * buttons are bound to the save and close keys. Saving collects the answers into one string, and
 * both buttons close the dialog through setModal; isSaved and getAnswers expose the outcome.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class QuestionnaireDialog implements WindowHandle {

 PosWindow owner = null;
 private ReceiptKeyBindings keyBindings;
 private PanelView dialogContext = null;
 private ArrayList questions;
 private KeyboardButton cancelButton;
 private KeyboardButton saveButton;
 JComponent[] fieldComponents;
 private String answers = "";
 private boolean saved;
 /**
  * The first option maps to true when answers are collected, so the order of these entries
  * matters.
  */
 String[] options = {"tak", "nie"};
 
 
 QuestionnaireDialog(PosWindow owner, ArrayList questions)
  {
   this.owner = owner;
   // Questions are parsed once here; every later loop indexes this list and fieldComponents in
   // step.
   this.questions = parseQuestions(questions);
   
  }

 @Override
 public void addListener(PanelView panelView)
  {
   this.dialogContext = panelView;
   keyBindings = new ReceiptKeyBindings();
   
   JPanel centerPanel = new JPanel(new SpringLayout());
   
   JPanel titlePanel = new JPanel(new SpringLayout());
   JLabel title = new JLabel("Pytania");
   title.setFont(new Font(title.getFont().getName(), Font.BOLD, 25));
   titlePanel.add(title);
   SpringLayoutGrid.makeCompactGrid(titlePanel, 1, 1, 30, 30, 20, 20);
   
   JPanel buttonsPanel = new JPanel();
   
   cancelButton = owner.createButton( IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT );
   cancelButton.bindKeys( PosKeyDefinitions.closeKey.getKeys(), keyBindings, PosKeyDefinitions.closeKey.getLabel() );
   cancelButton.setText( "Zamknij" );
   cancelButton.addActionListener(new QuestionnaireCancelAction(this));
   
   
   saveButton = owner.createButton(KeyIcons.keyOk,  IconPosition.ICON_ON_LEFT);
   saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeys(),  keyBindings, PosKeyDefinitions.saveKey.getLabel());
   saveButton.setText("Zapisz");
   saveButton.addActionListener( new QuestionnaireSaveAction(this));
   
   buttonsPanel.add(saveButton);
   buttonsPanel.add(cancelButton);
   
   
   
   Font font = new Font(title.getFont().getName(), Font.BOLD, 18);
   JLabel[] fields = new JLabel[questions.size()];
   for (int i=0;i<questions.size();i++){
    JLabel label = new JLabel(((FieldSpec)questions.get(i)).getCaption()+":");
    label.setFont(font);
    fields[i] = label;
   }
   fieldComponents = new JComponent[questions.size()];
   // Each branch stores its input at the same index as its question, which collectAnswers relies
   // on to read the answer back.
   for (int i=0;i<questions.size();i++){
    if(((FieldSpec)questions.get(i)).getType().equals("text")){
     
     // The text field is added before the button, so collectAnswers finds it as component 0 of
     // this panel.
     JPanel panel = new JPanel(new SpringLayout());
     JButton button = new JButton("...");
     JTextField textField = new JTextField(20);
     textField.setFont(font);
     panel.add(textField);
     panel.add(button);
     button.addActionListener(new AnswerFieldListener(this, textField));
     SpringLayoutGrid.makeCompactGrid(panel, 1, 2, 1, 1, 1, 1);
     
     fieldComponents[i] = panel; 
    }else if (((FieldSpec)questions.get(i)).getType().equals("boolean")){
     JComboBox box = new JComboBox<>(options);
     box.setFont(font);
     fieldComponents[i] = box;
    }else if (((FieldSpec)questions.get(i)).getType().startsWith("lista")){
     JComboBox box = new JComboBox<>(splitOptions(((FieldSpec)questions.get(i)).getType()));
     box.setFont(font);
     fieldComponents[i] = box;
    }
   }
   
   for (int i=0;i<fields.length;i++){
    centerPanel.add(fields[i]);
    centerPanel.add(fieldComponents[i]);
   }
   // The grid has one row per question, with a label column and an input column.
   SpringLayoutGrid.makeCompactGrid(centerPanel, questions.size(), 2, 5, 5, 5, 5);
   
   
   
   
  this.dialogContext.getContainer().add(titlePanel, BorderLayout.NORTH);
  this.dialogContext.getContainer().add(centerPanel, BorderLayout.CENTER);
  this.dialogContext.getContainer().add(buttonsPanel, BorderLayout.SOUTH);
   
   
  }

 /**
  * Closing works by calling setModal, whatever the flag passed in; it closes the context, drops it,
  * and clears the keyboard.
  */
 @Override
 public void setModal(boolean modal) throws ProcessingException
  {
   if( dialogContext != null )
     dialogContext.close();
   
   dialogContext = null;
   
   close();
   
  }

 @Override
 public void close()
  {
   owner.getKeyboard().reset();
   
  }

 @Override
 public Component getContentComponent()
  {
   return null;
  }
 
 @Override
 public Point getLocation()
  {
   return null;
  }
 
 @Override
 public boolean isVisibleOnScreen()
  {
   return false;
  }

 @Override
 public boolean isActive()
  {
   return false;
  }

 @Override
 public Dimension getSize2()
  {
   // Height grows by 50 per question from a base of 200; three questions give a size of 500 by
   // 350.
   return new Dimension( 500, ( 200 )+(questions.size()*50));
  }

 @Override
 public void setResizable2(boolean b)
  {
  }

 @Override
 public void refresh()
  {
   // The dispatcher is set only after addListener has created the key bindings.
   if (keyBindings != null) 
    owner.getKeyboard().setDispatcher(keyBindings);
   
  }

 @Override
 public boolean isEnabled2()
  {
   return false;
  }

 @Override
 public Component getComponent2()
  {
   return null;
  }
 
 public boolean isSaved()
  {
    return saved;
  }
 
 public String getAnswers()
  {
    return answers;
  }
 
 final void setSaved(boolean saved) {
   this.saved = saved;
 }
 
 /**
  * Builds code=value pairs joined by "|", with no separator after the last pair. Example: a
  * boolean "q1" left at its first option and a list "q2" set to "red" give "q1=true|q2=red". A
  * question of any other type adds no pair but still gets its separator.
  */
 final void collectAnswers(){
   String answ = "";
   for (int i = 0; i < questions.size(); i++)
   {
     if (((FieldSpec)questions.get(i)).getType().equals("text")) {
       answ = answ + ((FieldSpec)questions.get(i)).getCode() + "=" + ((JTextField)((JPanel)fieldComponents[i]).getComponent(0)).getText();
     }
     if (((FieldSpec)questions.get(i)).getType().equals("boolean")){
       // Index 0 is "tak", the first entry of options, and maps to true; any other index maps to
       // false.
       if (((JComboBox)fieldComponents[i]).getSelectedIndex() == 0) {
         answ = answ + ((FieldSpec)questions.get(i)).getCode() + "=true";
       }else{
         answ = answ + ((FieldSpec)questions.get(i)).getCode() + "=false";
       }
     }
     else if (((FieldSpec)questions.get(i)).getType().startsWith("lista")) {
       answ = answ + ((FieldSpec)questions.get(i)).getCode() + "=" + (String)((JComboBox)fieldComponents[i]).getSelectedItem();
     }
     if (i != questions.size() - 1) {
       answ = answ + "|";
     }
   }
   answers = answ;
 }
 
 
 
 /**
  * Each raw entry is cast to String and wrapped in a field spec, keeping the input order.
  */
 public ArrayList parseQuestions(ArrayList params){
   ArrayList pytania = new ArrayList();
   for (int i=0;i<params.size();i++){
    FieldSpec fs = new FieldSpec(this,(String)params.get(i));
    pytania.add(fs);
   }
   return pytania;
 }
 
 /**
  * Drops the first six characters and the last one, then splits on ";". For example,
  * "lista(a;b;c)" gives a, b and c. A type shorter than seven characters makes substring throw.
  */
 String[] splitOptions(String options){
   String tmp = options;
   return tmp.substring(6, tmp.length()-1).split("[;]");
 }

}
