/*
 * A fixed set of minimum-priority PhotosLoader threads. start launches only threads still in the
 * NEW state, so calling it again does nothing and finished threads stay finished.
 */
package com.vallalia.dangdi.util;

class ThreadPool {
	final ImageCache imageCache;
	PhotosLoader[] threads;  
    
    public ThreadPool(ImageCache ci,int threadnum){  
        this.imageCache = ci;
    	this.threads=new PhotosLoader[threadnum];  
           for(int i=0;i<threadnum;i++){   
               threads[i]=new PhotosLoader(imageCache,imageCache);  
               threads[i].setPriority(Thread.MIN_PRIORITY);     
           }  
       }  
     
       public void start(){  
           for(PhotosLoader t:threads){  
                   if(t.getState()==Thread.State.NEW){  
                      t.start();  
                   }  
           }  
       }  
}
