/*
 * Shared contract for the navigation gate, list position and closing.
 */
package com.ice.app;

public interface ICEActivityManage {

	public boolean isRun() ;
	
	public int getIndex() ;

	public void setIndex(int index) ;
	
	public void restore();
	
	public void close();
	
}
