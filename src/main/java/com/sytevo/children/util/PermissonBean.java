/*
 * Plain holder for a permission's type, mode, name and description.
 */
package com.sytevo.children.util;

public class PermissonBean{
	public  int type;  
    public   int mode; 
    public String per_name;
    public String per_desc;
}
