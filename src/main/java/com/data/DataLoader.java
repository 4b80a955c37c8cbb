/*
 * Reads the packed asset data.dat into three static tables indexed by a record id: string lists,
 * two-level short arrays and three-level short arrays. The stream starts with an int giving the
 * highest id, then holds records back to back until end of file. Each record is its id followed by
 * the three blocks in that order, and every count is a signed big-endian short. The tables are
 * public static fields that stay null until load() runs.
 */
package com.data;

import com.ZenriZa.MainActivity;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public class DataLoader{

    /**
     * strings[id][n] is the n-th text of record id; a slot with no record in the file stays null.
     */
    public static String[][] strings = null;
    public static short[][][] shorts = null;
    public static short[][][][] actions = null;

    public DataLoader(){
       
    }
    
    public static void load(){
        
        try {
            
            InputStream in = MainActivity.getInstance().getResources().getAssets().open("data.dat");
            DataInputStream stream = new DataInputStream(in);
            try{
            // The stored value is the highest id, so adding one sizes the arrays for ids 0 through
            // that value; a header of 9 gives 10 slots.
            int stages = stream.readInt()+1;
            strings = new String[stages][];
            shorts = new short[stages][][];
            actions = new short[stages][][][];
            
            try{
                // Records carry no count, so the loop runs until a read hits end of file, and that
                // EOFException is the normal way out. An id outside 0 to stages-1 throws an index
                // exception, which the catch below prints, and no later record is loaded.
                while(true){
                    final short id = stream.readShort();
                    final int stringOuterCount = stream.readShort();
                    final String[] strings = new String[stringOuterCount];
                    for(int stringOuterNum=0; stringOuterNum<strings.length; stringOuterNum++){
                        final int stringInnerCount = stream.readShort();
                        final char[] chars = new char[stringInnerCount];
                        for(int stringInnerNum=0; stringInnerNum<stringInnerCount; stringInnerNum++){
                            // readChar takes two bytes per char, so text is stored as UTF-16 code
                            // units, not as modified UTF-8.
                            chars[stringInnerNum] = stream.readChar();
                        }
                        strings[stringOuterNum] = new String(chars);
                    }
                    // The local array shadows the static field, hence the class-qualified name. It
                    // is stored before the short blocks are read, so a file cut off mid-record
                    // still keeps that record's strings.
                    DataLoader.strings[id] = strings;
                    
                    final int short1OuterCount = stream.readShort();
                    final short[][] shorts1 = new short[short1OuterCount][];
                    for(int shortOuterNum=0; shortOuterNum<shorts1.length; shortOuterNum++){
                        final int shortInnerCount = stream.readShort();
                        shorts1[shortOuterNum] = new short[shortInnerCount];
                        for(int shortInnerNum=0; shortInnerNum<shorts1[shortOuterNum].length; shortInnerNum++){
                            shorts1[shortOuterNum][shortInnerNum] = stream.readShort();
                        }
                    }
                    shorts[id] = shorts1;
                    
                    final int short2OuterCount = stream.readShort();
                    final short[][][][] shorts2 = new short[short2OuterCount][][][];
                    for(int shortOuterNum=0; shortOuterNum<shorts2.length; shortOuterNum++){
                        final int shortMiddleCount = stream.readShort();
                        shorts2[shortOuterNum] = new short[shortMiddleCount][][];
                        for(int shortMiddleNum=0; shortMiddleNum<shorts2[shortOuterNum].length; shortMiddleNum++){
                            final int shortInnerCount = stream.readShort();
                            shorts2[shortOuterNum][shortMiddleNum] = new short[shortInnerCount][];
                            for(int shortInnerNum=0; shortInnerNum<shorts2[shortOuterNum][shortMiddleNum].length; shortInnerNum++){
                                final int shortInnerCount2 = stream.readShort();
                                shorts2[shortOuterNum][shortMiddleNum][shortInnerNum] = new short[shortInnerCount2];
                                for(int shortInnerNum2=0; shortInnerNum2<shorts2[shortOuterNum][shortMiddleNum][shortInnerNum].length; shortInnerNum2++){
                                    shorts2[shortOuterNum][shortMiddleNum][shortInnerNum][shortInnerNum2] = stream.readShort();
                                }
                            }
                        }
                    }
                    // The file holds a four-level block, but only its first outer entry is kept,
                    // so actions[id] is three levels deep.
                    actions[id] = shorts2[0];
                }
            }catch(EOFException eof){
                //do nothing
            }catch(Exception ex){
                ex.printStackTrace();
            }
            }finally{
                // Runs whether parsing ended by EOF, by another exception or normally; a failure
                // to open or close the stream lands in the outer catch.
                stream.close();
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
