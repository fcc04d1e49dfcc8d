/*
 * Holds an int handle to a native struct and tracks whether this object allocated it. Subclasses
 * supply the native calls. malloc takes ownership of a new handle, free releases only an owned
 * handle, and set and get push or pull data through whatever handle is current.
 */
package com.pelvezo.mxlib.common.data;

/**
 * Base class of Mx object(data struct)
 * 
 */
public abstract class MxBase {
	public MxBase(){};
	/**
	 * Wraps an existing handle without owning it, so free will not release it; nativeGet runs
	 * here, before any subclass field initializers.
	 */
	public MxBase(int ref){
		if(ref!=0){
			isAlloc 	= false;
			mReference 	= ref;
			nativeGet(ref);
		}
	}
	
	protected int mReference=0;	
	private boolean isAlloc = false;
	
	protected abstract int nativeMalloc();
	protected abstract int nativeFree(int ref );
	protected abstract int nativeGet(int ref );
	protected abstract int nativeSet(int ref );

	public int getRef(){return mReference;}
	public boolean isNull(){return (mReference==0);}
	
	/**
	 * Refused while an owned allocation is held, so that handle is not replaced before free.
	 */
	public boolean setRef(int ref){
		boolean rst = false;
		
		if(!isAlloc){
			mReference = ref;
			rst = true;
		}
		
		return rst;
	}

	public boolean malloc(){
		boolean rst = true;
		
		if(isAlloc){
			rst = false;
		}else{
			isAlloc 	= true;
			mReference 	= nativeMalloc();
		}
		
		return rst;
	}
	
	public boolean free(){
		boolean rst = false;
		
		if(isAlloc){
			nativeFree(mReference);
			mReference 	= 0;
			isAlloc 	= false;
			rst 		= true;
		}
		
		return rst;
	}

	public boolean test(){
		return (
				malloc() &&
				set()!=0 &&
				get()!=0 &&
				free()
		);
	}

	public int set(){
		return nativeSet(mReference);
	}

	public int get(){
		return nativeGet(mReference);
	}
}
