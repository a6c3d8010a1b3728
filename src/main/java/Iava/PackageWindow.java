/*
 * Shows a runtime's imports in a list window: the constructor copies the imports present now, then
 * registers for later ones, which importDeclared appends in the order they are declared.
 */
package Iava;

import Iava.observation.ImportListener;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the imports of a runtime and follows the ones declared later.
 */
class PackageWindow extends JFrame implements ImportListener {

  private DefaultListModel model = new DefaultListModel();

  PackageWindow(IavaRuntime irt)
  {
    super("Imports");
    // Later imports arrive only through the listener, so the list starts from what the runtime
    // holds now.
    Vector imports = irt.getImports();
    for (int i = 0; i < imports.size(); i++)
      model.addElement(imports.elementAt(i));
    irt.addImportListener(this);
    getContentPane().add("Center", new JScrollPane(new JList(model)));
    setSize(300, 200);
    show();
  }

  public void importDeclared(String fullyQualifiedClassName)
  {
    model.addElement(fullyQualifiedClassName);
  }
}
