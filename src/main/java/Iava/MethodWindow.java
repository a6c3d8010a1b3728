package Iava;

import Iava.observation.MethodDeclListener;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the script methods of a runtime and follows the ones declared later.
 */
class MethodWindow extends JFrame implements MethodDeclListener {

  private IavaRuntime      runtime;
  private DefaultListModel model = new DefaultListModel();

  MethodWindow(IavaRuntime irt)
  {
    super("Methods");
    runtime = irt;
    scopeClosed();
    runtime.addMethodDeclListener(this);
    getContentPane().add("Center", new JScrollPane(new JList(model)));
    setSize(300, 200);
    show();
  }

  public void methodDeclared(IavaMethod method)
  {
    model.addElement(method.toString());
  }

  public void scopeClosed()
  {
    // The methods of a closed scope are gone, so the list is rebuilt from the runtime.
    model.removeAllElements();
    Vector methods = runtime.getMethods();
    for (int i = 0; i < methods.size(); i++)
      model.addElement(methods.elementAt(i).toString());
  }
}
