/*
 * Contract for objects that SaveManager writes to and reads from Java object streams.
 */
package com.ZenriZa;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface StateSerializer
{
  public void writeState(ObjectOutputStream out)throws IOException;
  public void readState(ObjectInputStream in)throws IOException,ClassNotFoundException;
}
