/*
 * Parses a brace-nested "key = value" text format, read from an app asset or a byte array, into
 * one flat table keyed by dotted paths, and then serves typed lookups from it. Both public
 * constructors funnel into load, which walks the bytes line by line and tracks the path of
 * currently open blocks in keyPrefix. Each value is stored as an Integer, a Double or a String,
 * whichever parse succeeds first. The getters convert from that stored type or fall back to a
 * default. The array getters split a stored comma-separated string and convert each piece.
 */
package com.evralin.sushislashhd;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.apache.http.util.EncodingUtils;

public class MyConfig
{
		/**
		 * Fallback returned by the one-argument numeric getters when a key is absent or unusable;
		 * getShort casts it to short, where -911 still fits.
		 */
		public static int DEFAULT_VALUE = -911;
        int count;
        /**
         * Maps each fully qualified key, such as "ui.speed", to the Integer, Double or String it
         * parsed as; a repeated key replaces the earlier value.
         */
        private Hashtable contentTable = new Hashtable();
        private static final String ENCODING = "UTF-8";
        /**
         * Dot-joined names of the blocks open at the current line, for example "ui.menu" inside
         * two nested blocks.
         */
        private StringBuffer keyPrefix = new StringBuffer();
                
        private  MyConfig() { } 

        public MyConfig( Sushi_Slash_Activity father, String url )
        {
        	super();
            InputStream dis = null;
            Resources r = father.getResources();
            byte[] buf = null;
            try 
            {
            	 // Opens the asset at url and reads it with a single read call into a buffer sized
            	 // by available(), which load then parses.
            	 dis = r.getAssets().open(url);
                 buf = new byte[ dis.available() ];
                 dis.read( buf );
                 EncodingUtils.getString( buf, ENCODING);
            }
            catch ( IOException e ) 
            { 
              System.err.println( "Could not read file " +url ); 
            } 
            finally 
            {
              if ( dis != null ) 
                try { dis.close(); } 
                catch ( IOException e ) { } 
            }
            load(buf);
        }
        
        public  MyConfig(  byte[] buf  )  
        {
        	load(buf);
        }
        
        /**
         * Scans buf byte by byte and handles one line at each '\n'; bytes after the last newline
         * are never parsed, so the input must end with one.
         */
        private void load( byte[] buf )
        {
        	int begin = 0;
            short scanLength = 0;

            for ( int offset = 0; offset < buf.length; offset++ ) 
            { 
                if ( buf[ offset ] == '\n' ) 
                {
                    String line = new String( buf,begin,scanLength).trim();
                    
                    // Tested before any comment handling, so a '}' anywhere on the line, even
                    // after "//", closes the innermost block and the rest of that line is ignored.
                    if ( line.indexOf('}') != -1 ) 
                        deleteLastKey( keyPrefix ); 
                    else if ( !line.startsWith( "//" ) )
                    {
                        int doubleSlashIndex = line.indexOf( "//" );
                        // Cuts an inline comment, so "speed = 3 // fast" becomes "speed = 3".
                        if ( doubleSlashIndex != -1 )  
                            line = line.substring(0,doubleSlashIndex).trim(); 
                            
                           
                        //检查=号分离键和值
                        int equalIndex = line.indexOf( '=' );
                        // Lines without '=' (other than closers) are ignored, so a block must open
                        // as "name = {", not "name {".
                        if ( equalIndex != -1 ) 
                        {
                        	//左边部分是key，右边是值
                            String key = line.substring( 0, equalIndex ).trim();
                        	String value = line.substring(equalIndex+1 ).trim();
 
                            //如果值部分包含'{'，说明是开始新的hash表。否则就是键和值
                            if ( value.indexOf( '{' ) !=-1 )
                            { 
                                // Opening "menu = {" while keyPrefix is "ui" makes it "ui.menu";
                                // at top level it becomes just "menu".
                                if ( keyPrefix.length() !=0 ) 
                                    keyPrefix.append( '.' );
                                keyPrefix.append( key );
                            } 
                            else 
                            {
                                if ( keyPrefix.length() !=0 ) 
                                    key = keyPrefix + "." + key; 

                                try 
                                {
                                    // Tries Integer, then Double, then keeps the text: "3" stores
                                    // Integer 3, "1.5" and "1e3" store Doubles, and "\"hi\"" or
                                    // "1,2,3" stay Strings with their quotes and commas intact.
                                    Integer integerValue = new Integer( value );
                                    contentTable.put( key, integerValue );
                                } 
                                catch ( NumberFormatException e ) 
                                {
                                	try 
                                    {
                                		Double doubleValue = new Double( value );
                                		contentTable.put( key, doubleValue );
                                    } 
                                    catch ( NumberFormatException ne ) 
                                    {
                                        contentTable.put( key, value );
                                    }
                                }
                              }
                          }
                      } 

                    //重新开始分析下一行（跳过换行符）
                    begin = offset + 1;
                    // begin skips the newline itself; a '\r' before it stays inside scanLength,
                    // but trim removes it.
                    scanLength = 0;
                } 
                else 
                  scanLength++; 
            }
        }

        //用于当碰到'}'之后自动删除最后一个key
        private void deleteLastKey( StringBuffer sb )
        {
            // Removes the last dotted segment: "ui.menu" becomes "ui", and "ui" becomes empty,
            // which closes the top-level block.
            boolean isDeleted = false;
            
            for ( int i = sb.length()-1; i>=0; i-- ) 
            {
                if ( sb.charAt( i ) == '.' ) 
                {
                    sb.delete( i, sb.length() );   
                    isDeleted = true;
                    break;
                } 
            }

             //如果没有找到'.'号就全部清除
             if ( !isDeleted ) 
                 sb.delete( 0, sb.length() );
        }

        //获取int属性。
        public int getInt( String key, int defaultValue )
        {
        	int value;
        	// Works from the stored value's text, so an Integer 3 arrives as "3" and a Double 1.5
        	// as "1.5"; StringTools.parseInt decides the result and receives the default.
        	String intString = getStringValue(key);
            if ( intString == null ) {
            	value = defaultValue;
            }
            else 
            {
            	value = StringTools.parseInt( intString,defaultValue); 
            }
            
            return value;
        }
        
        public int getInt( String key )
        { return this.getInt(key, DEFAULT_VALUE); }
            
        
        /**
         * Widens a stored Integer or returns a stored Double; a String value, even a quoted
         * number, yields defaultValue.
         */
        public double getDouble( String key, double defaultValue )
        {
        	double value = defaultValue;
        	Object dbValue = contentTableGet(key);
        	if( dbValue != null) 
        	{
        		if(dbValue instanceof Double) 
        		{
        			value = ((Double)dbValue).doubleValue();
        		} else if(dbValue instanceof Integer){
        			value = ((Integer)dbValue).intValue();
        		}
        	}
        	return value;
        }
        
        public double getDouble(String key)
        {
        	return this.getDouble(key, DEFAULT_VALUE);
        }
        //获取字符串属性。
        public String getString( String key, String defaultValue )
        {
        	String value = defaultValue;
            String stringValue = getStringValue( key );

            // A quoted value returns the text between the first quote and the next one, so a
            // stored "\"Start\"" gives Start; any other value returns its text, so a number
            // written as "1e3" comes back as "1000.0".
            if ( stringValue != null )  
            {
                //以'"'开头，说明是字符串
                if ( stringValue.charAt(0) == '\"' )   
                    value = stringValue.substring( 1, stringValue.indexOf( '\"',1 ) );
                else  
                    value = stringValue;
             } 

            
            return value;
         } 
         
        public String getString( String key )
        {
        	return this.getString(key, null);
        }
        
        /**
         * Narrows with Java casts: a Double 2.9 becomes 2 and an Integer 70000 wraps to 4464; a
         * String value yields defaultValue.
         */
        public short getShort( String key, short defaultValue )
        {
        	short value = defaultValue;
        	Object objectValue = contentTableGet(key);
            if( objectValue != null) 
            {
            	 if(objectValue instanceof Integer)
            		 value = (short)((Integer)objectValue).intValue();
            	 else if( objectValue instanceof Double)
            		 value = (short)((Double)objectValue).doubleValue(); 
            }
            return value;
        }
        
        public short getShort( String key )
        {
        	return this.getShort( key,(short)DEFAULT_VALUE );
        }

        /**
         * Uses the same type handling as getDouble, with a Double narrowed to float.
         */
        public float getFloat( String key, float defaultValue )
        {
        	float value = defaultValue;
        	Object objectValue = contentTableGet(key);
            if( objectValue != null) 
            {
            	 if(objectValue instanceof Double)
            		 value = (float)((Double)objectValue).doubleValue();
            	 else if( objectValue instanceof Integer)
            		 value = ((Integer)objectValue).intValue(); 
            }
            return value;
        }
        
        public float getFloat( String key )
        {
        	return this.getFloat( key, DEFAULT_VALUE );
        }

        
        /**
         * Returns null only when the key is absent, which the callers treat as a signal to use
         * their default.
         */
        private String  getStringValue( String key )
        {
        	Object objectValue = contentTableGet(key);
            if( objectValue == null) 
            {
            	return null;
            }
            return objectValue.toString();            
        }

        /**
         * Rounds each parsed number through round; a null from getDoubles passes through as null.
         */
        public int[] getInts( String key )
        {
        	
        	double[] dbs = getDoubles(key);    		
    		int[] ds = null;
    		if ( dbs == null ) 
    			ds = null;
    		else {
    			ds = new int[ dbs.length ];
    			for( int i=0; i <ds.length; i++ ) {
    				ds[i] = round( dbs[i] );
    			}
    		}
    		
    		return ds;
        }
                        
        private int round( double n ) 
        {
			// Casting to int truncates toward zero, so the ±0.5 shift rounds half away from zero:
			// 2.4+0.5=2.9 gives 2, and -2.5-0.5=-3.0 gives -3.
			return n < 0 ? (int)(n - 0.5d) : (int)(n + 0.5);
		}
        
        public float[] getFloats( String key )
        {
    		double[] dbs= getDoubles(key);
    		float[] ds = null;
    		if ( dbs== null ) 
    			ds = null;
    		else {
    			ds = new float[ dbs.length ];
    			for( int i=0; i <ds.length; i++ ) {
    				ds[i] = (float)dbs[i];
    			}
    		}
    		
    		return ds;
        }
        
        /**
         * Needs a stored String such as "1, 2.5,3", which only arises when the whole value failed
         * both number parses; each piece goes through Double.parseDouble, which throws
         * NumberFormatException on a non-number.
         */
        public double[] getDoubles( String key )
        {
    		String[] nums = StringTools.split( getStringValue(key), ',' );
    		double[] ds = null;
    		if ( nums == null ) 
    			ds = null;
    		else {
    			ds = new double[ nums.length ];
    			for( int i=0; i <ds.length; i++ ) {
    				ds[i] = Double.parseDouble( nums[i] );
    			}
    		}
    		
    		return ds;
        }

        /**
         * Truncates toward zero, unlike getInts: 2.9 gives 2.
         */
        public short[] getShorts( String key )
        {
         	double[] dbs= getDoubles(key);
    		short[] ds = null;
    		if ( dbs== null ) 
    			ds = null;
    		else {
    			ds = new short[ dbs.length ];
    			for( int i=0; i <ds.length; i++ ) {
    				ds[i] = (short)dbs[i];
    			}
    		}
    		
    		return ds;
        }
        
        /**
         * Casts the stored object to String, so a key whose value parsed as a number throws
         * ClassCastException; splitting is left to StringTools.splitStrings.
         */
        public String[] getStrings( String key )
        {
    		return StringTools.splitStrings( 
    							(String) contentTableGet(key) );
        }
        
        private Object contentTableGet(String key)
        {
        	Object objectValue = null;
        	objectValue  = contentTable.get( key);
        	return objectValue;
        	
        }
}
