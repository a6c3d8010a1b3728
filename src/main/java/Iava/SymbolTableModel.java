/*
 * Presents the runtime's symbols as a three-column Swing table of name, type and value, backed by
 * three parallel Vectors in which row i is element i of each. It loads all three from the runtime
 * on creation and on reload, appends a row as each symbol-declared event arrives, and reloads
 * everything when a scope closes.
 */
package Iava;

import Iava.observation.SymbolDeclListener;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class SymbolTableModel extends AbstractTableModel
  implements SymbolDeclListener {

  private Vector         names, types, values;
  private IavaRuntime    runtime;

  SymbolTableModel(IavaRuntime irt)
  {
    runtime   = irt;
    initData();
  }

  public int getColumnCount()
  {
    return 3;
  }

  public String getColumnName(int column) 
  {   
    if (column == 0)
      return "Name";
    else
    if (column == 1)
      return "Type";
    else
    if (column == 2)
      return "Value";
    else
      return "invalid column number"; 
  }   

  public int getRowCount() 
  {       
    return names.size(); 
  }   

  public Object getValueAt(int row, int column) 
  {  
    if (column == 0)
      return names.elementAt(row);
    else
    if (column == 1)
      return types.elementAt(row);
    else
    if (column == 2)
      return values.elementAt(row);
    else
      return "invalid row number"; 
  }   

  void initData()
  {
    names  = runtime.getSymbolNames();
    types  = runtime.getSymbolTypes();
    values = runtime.getSymbolValues();
    // Notifies any attached JTable to redraw all rows after the vectors are replaced.
    fireTableDataChanged();
  }

  public void symbolDeclared(String name,Class type,Object value)
  {
    names.addElement(name);
    // This row stores the Class object itself, whereas initData loads type strings.
    types.addElement(type);
    values.addElement(value);
    fireTableDataChanged();
  }

  public void symbolScopeClosed()
  {
    // The closed scope's rows must be removed, so all three columns are rebuilt from the runtime.
    initData();
  }
}
