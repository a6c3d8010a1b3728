/*
 * Shows the runtime's symbols in a window titled "Symbols" that contains a non-selectable table.
 * The table model is registered with the runtime for declaration events, so new symbols appear as
 * they are declared, and a Display > Refresh menu item reloads all rows.
 */
package Iava;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

class SymbolWindow {

  private JFrame         frame;
  private IavaRuntime    runtime;

  SymbolWindow(IavaRuntime irt)
  {
    runtime   = irt;
    frame     = new JFrame("Symbols");

    createContents();
  }

  private void createContents()
  {
    // Declared final so that the anonymous refresh listener can refer to it.
    final SymbolTableModel model = new SymbolTableModel(runtime);

    // Registering the model as a listener is what keeps the table current without a manual
    // refresh.
    runtime.addSymbolDeclListener(model);

    JTable table  = new JTable(model);

    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(false);

    frame.getContentPane().add("Center",JTable.createScrollPaneForTable(table));

    JMenuBar mb      = new JMenuBar();
    JMenu    display = new JMenu("Display");
    JMenuItem refresh = new JMenuItem("Refresh");

    refresh.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        model.initData();
      }
    });

    display.add(refresh);
    mb.add(display);
    frame.setJMenuBar(mb);

    // The height grows 15 pixels per row over a 100-pixel base, so four symbols give a 300 by 160
    // frame; it is not resized when rows are added later.
    frame.setSize(300,100 + 15 * model.getRowCount());
    frame.show();
  }

  void dispose()
  {
    frame.dispose();
  }

  void show()
  {
    frame.show();
  }

}
