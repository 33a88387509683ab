/*
 * Runs the game's simulation loop on its own thread. Each tick steps GameView's balls, falling
 * chopsticks, falling polygons and current props, then sleeps so the tick lasts about sleepSpan
 * milliseconds. All state lives in GameView objects that this class changes directly. In state
 * Wait, run first applies each living ball's BallType timer rule (growing, splitting, speeding up,
 * fading, shooting children), then BallMove advances that ball's state machine. The loop repeats
 * until setFlag(false) is called.
 */
package com.evralin.sushislashhd;

public class MoveThread extends Thread {
	private int sleepSpan = 30;
	/**
	 * Volatile, so a setFlag call from another thread is seen at the next loop check and ends run.
	 */
	private volatile boolean flag = true;
	GameView gameView;
	

	
	/**
	 * Sets the tick length to 20 ms, replacing the field's initial 30, and gravity G to 200.
	 */
	public MoveThread(GameView gameView) {
		sleepSpan=20;
		G = 200;
		this.gameView = gameView;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
		/**
		 * Acceleration in the fall formula span = startY + vY*t + t*t*G/2, with t in seconds.
		 */
		int G = 200;
		 /**
		  * Advances one ball's state machine by a single step per call. State 0 and any value
		  * without a case leave the ball unchanged. Case 1 is the only case that picks a new
		  * direction; 6 and 8 recompute the limit while keeping the current direction. Every path
		  * that moves the ball passes through 2 and then 3.
		  */
		 public void 
		 BallMove(int i)
	     {	    			
	    		
	    			switch(gameView.ball[i].BallState)
	    			{
	    			case 1:{
	    				gameView.ball[i].Create_Direction();
	    				gameView.ball[i].calculate_Limit();
	    				gameView.ball[i].BallState =2;
	    				}
	    				break;
	    			case 2:{		
	    				// The tnearby values come from the preceding calculate_Limit call, which
	    				// is why state 2 always follows 1, 6 or 8.
	    				gameView.ball[i].Limit_x = gameView.ball[i].tnearby_x;
	    				gameView.ball[i].Limit_y = gameView.ball[i].tnearby_y;
	    				gameView.ball[i].BallState = 3;
	    				}
	    				break;
	    			// The steady state: the ball moves and is checked against borders and touch on
	    			// every tick until one of those calls changes BallState.
	    			case 3:{
	    				gameView.ball[i].move();	    	
	    				gameView.ball[i].checkForBorders();	    			
	    				gameView.ball[i].checkTouch();
	    				}
	    				break;
	    			case 4:{
	    				gameView.ball[i].BallState = 0;
	    				}
	    				break;
	    			// Takes two ticks to reach 0: 5 sets Stop and goes to 4, and 4 goes to 0 on
	    			// the next tick.
	    			case 5:{
	    				gameView.ball[i].Stop = true;
	    				gameView.ball[i].BallState = 4;
	    				}
	    				break;
	    			case 6:{
	    				gameView.ball[i].calculate_Limit();
	    				gameView.ball[i].BallState =  2;
	    				}
	    				break;
	    			case 7:{
	    				// Example: drawy 12 becomes 7, then 2, then -3, and the ball reaches state
	    				// 0 on the third tick.
	    				gameView.ball[i].drawy-=5;
	    				if(gameView.ball[i].drawy<0)
	    				{
	    					gameView.ball[i].BallState = 0;
	    				}
	    				}
	    				break;
	    			case 8:{
	    				gameView.ball[i].calculate_Limit();
	    				gameView.ball[i].BallState = 2;
	    				}
	    				break;
	    			}//end switch
	    	
	     }
	     /**
	      * Animates a prop's frame and advances its position for state 1 (falling) or state 2
	      * (sliding to its slot). Other states are not handled here.
	      */
	     void fallingProps(int i) {
			Props father = gameView.props[i];
			// ct is one counter shared by every prop and post-incremented on each call. With one
			// prop, frame cycles 0, 1, 2 every 5 ticks; with several props the counter advances
			// once per prop per tick.
			if(ct++%5 == 0)
			{
				if(father.frame<2)
				{
					father.frame++;
				}else
				{
					father.frame = 0;
				}
			}
			
			// State 1 first grows current_margin by 3 per tick up to margin, and only then records
			// the start time for the fall. Resetting current_margin to 1 and Smooth to true on
			// exit lets a later fall start with the margin phase again.
			switch (father.State) {
			case 1:
				if (father.Smooth) {
					father.current_margin +=3.0f;
					if (father.current_margin >= father.margin) {
						father.current_margin = father.margin;

						father.Smooth = false;
						father.reference_timeY = System.nanoTime();
					}
				} else {

					father.current = System.nanoTime();
					// Nanoseconds divided by 1000 three times gives seconds. Example: 500,000,000
					// ns gives 0.5 s, so span = startY + 0.5*vY + 0.25*200/2 = startY + 0.5*vY +
					// 25.
					father.timeSpanY = (float) ((father.current - father.reference_timeY) / 1000.0 / 1000 / 1000);
					father.span = (int) (father.reference_startY + father.reference_startVY
							* father.timeSpanY + father.timeSpanY * father.timeSpanY
							* G / 2.0f);

					if(father.drawy>gameView.ScreenHeight)
					{
						father.State = 0;
						father.current_margin = 1.0f;
						father.Smooth=true;
					}
					
				}
				break;

			// State 2 slides along the line of the given slope through (my_x, Props_y), stepping
			// Props_x_add per tick toward my_x. When it reaches or passes my_x, or the slope is 0,
			// it snaps to that point and enters state 3. TIME_DELAY also starts the delay.
			case 2:

				// drawy is recomputed from drawx on every step, so the prop stays on the line.
				// Example: slope -2, my_x 100, drawx 102, step 4: drawx becomes 98, and on the
				// next tick neither branch holds, so the prop snaps to my_x.
				if (father.slope < 0 && father.drawx > father.my_x) {
					father.drawx += -father.Props_x_add;
					father.drawy = (float) (father.slope * (father.drawx - father.my_x)+gameView.Props_y);
				} else if (father.slope > 0 && father.drawx < father.my_x) {
					father.drawx += father.Props_x_add;			
					father.drawy = (float) (father.slope * (father.drawx - father.my_x)+gameView.Props_y);
				} else {
					// Only TIME_DELAY has an extra action on arrival; every other type just snaps
					// into place and moves to state 3.
					switch (father.Type) {
					case Props.TIME_DELAY:
						gameView.Update_Delay_Props();
						gameView.fDelay = true;
						father.delay_timer.start();
						break;
					}					
					father.drawx = (float) father.my_x;
					father.drawy = gameView.Props_y;

					father.State = 3;
				}
				break;
			
			}
		}
	     /**
	      * Tick counter read by fallingProps to pace frame changes.
	      */
	     int ct;
		/**
		 * While current_margin grows by 3 per tick, alpha stays 255. After that it drops 13 per
		 * tick: 19 ticks give 8 and the 20th clamps to 0. Then the polygon returns to Wait with
		 * rotation reset.
		 */
		void fallingMove(int i) {
			// Chosen here by the index that run passes, which ranges up to FALL_POLYGON_NUM.
			Falling_Polygon father = gameView.falling_polygon[i];
			switch (father.state) {
			case Falling_Polygon.Fall:
				if (father.Smooth) {
					father.mAlpha=255;
					father.current_margin += 3;
					if (father.current_margin >= father.margin) {
						father.current_margin = father.margin;

						father.Smooth = false;
						father.reference_timeY = System.nanoTime();
					}
				} else {
					
						father.mAlpha-=13;
						
						if(father.mAlpha<=0)
						{
							father.mAlpha = 0;
						}
					

					father.current = System.nanoTime();
					// Time since the margin phase ended. It is computed every tick, so span
					// follows wall-clock time rather than tick count.
					father.timeSpanY = (father.current - father.reference_timeY)/ 1000.0 / 1000 / 1000;
					father.span = (int) (father.reference_startY + father.reference_startVY
							* father.timeSpanY + father.timeSpanY * father.timeSpanY
							* G / 2.0f);

					// The polygon leaves Fall when alpha reaches 0, not when it leaves the screen.
					// That is 20 ticks after the margin phase, about 400 ms at 20 ms per tick.
					if(father.mAlpha==0)
					{
						father.state = Falling_Polygon.Wait;
						father.current_margin = 1.0f;
						father.Smooth=true;
						father.degrees = 0;
					}
					
				}
				break;

			
			}
			
		}
	     
		/**
		 * Works like fallingMove with three differences. The margin grows by 2 toward half of
		 * margin, alpha drops by 15 per tick, and no rotation is reset. 255 / 15 is exactly 17, so
		 * the 17th tick reaches 0 without clamping.
		 */
		void fallingChopsticks(int i) {
			Falling_chopsticks father = gameView.falling_chopsticks[i];
			switch (father.state) {
			case Falling_chopsticks.Fall:
				if (father.Smooth) {
					father.mAlpha=255;
					father.current_margin += 2;
					if (father.current_margin >= father.margin/2.0f) {
						father.current_margin = father.margin/2.0f;

						father.Smooth = false;
						father.reference_timeY = System.nanoTime();
					}
				} else {
					
						father.mAlpha-=15;
						
						if(father.mAlpha<=0)
						{
							father.mAlpha = 0;
						}
					

					father.current = System.nanoTime();
					father.timeSpanY = (father.current - father.reference_timeY) / 1000.0 / 1000 / 1000;
					father.span = (int) (father.reference_startY + father.reference_startVY
							* father.timeSpanY + father.timeSpanY * father.timeSpanY
							* G / 2.0f);

					if(father.mAlpha==0)
					{
						father.state = Falling_chopsticks.Wait;
						father.current_margin = 1.0f;
						father.Smooth=true;
					}
					
				}
				break;

			
			}
			
		}

		@Override
		 public void run() {
		        while (flag) {
		          // Start of the tick, used at the end to size the sleep.
		          long recMs = System.currentTimeMillis();
		        
		          // State Wait runs the full simulation. State defeated only slows every ball by 0.1
		          // per tick down to 0 while still moving it.
		          if(gameView.State==GameView.Wait)
		          {
		    	  // The condition rereads Ball_Num on each pass. Balls that types 4 and 8 append
		    	  // during this loop are therefore stepped in the same tick.
		    	  for(int i = 0 ; i < gameView.Ball_Num; i ++)
		          { 
		        	  // Type rules apply only to living balls. After the switch, BallMove runs for
		        	  // a living ball or for a dead ball in state 7, so that state can finish its
		        	  // upward move.
		        	  if(!gameView.ball[i].Die)
		    		  {
		    		  switch(gameView.ball[i].BallType)
		    		  {
		    		  // Growth happens when a new two-second step has begun, the ball is below its
		    		  // maximum size, its distance from the polygon exceeds its size, and
		    		  // direction is not -1. Size grows by 2. Scale grows by 0.8 / (maxBallSize -
		    		  // 0.6*newSize); for example, max 40 and new size 20 give 0.8 / 28, about
		    		  // 0.029. Clearing qian_Intersecting_lines and setting state 6 makes BallMove
		    		  // recompute the limit for the larger ball.
		    		  case 3:
		    			  
		    			  // The cast is applied before the division. Example: 7.9 s becomes 7, and
		    			  // 7 / 2 gives 3.
		    			  gameView.ball[i].addp =(int)gameView.timer.getElapsedSecond()/2;
		    			  
		    			
		    			  gameView.ball[i].distance = gameView.ball[i].polygon.distance(gameView.ball[i].x, gameView.ball[i].y);
		    			 
		    			  if(gameView.ball[i].addp>gameView.ball[i].oldaddp&&gameView.ball[i].ballSize<gameView.ball[i].maxBallSize&&gameView.ball[i].distance>gameView.ball[i].ballSize&&gameView.ball[i].direction!=-1)
		    			  {
		    				
		    				  if(gameView.ball[i].ballSize>=gameView.ball[i].maxBallSize)
		    				  {
		    					  gameView.ball[i].Scale=1;
		    					  gameView.ball[i].ballSize=(int) gameView.ball[i].maxBallSize;
		    					  
		    				  }
		    				  else
		    				  {
		    				  gameView.ball[i].ballSize+=2;
		    				  gameView.ball[i].Scale += 2 * 0.4f /(gameView.ball[i].maxBallSize-gameView.ball[i].ballSize*0.6f);
		    				  gameView.ball[i].oldaddp = gameView.ball[i].addp;
		    				  gameView.ball[i].qian_Intersecting_lines = null;
		    				  gameView.ball[i].BallState = 6;
		    				  }
		    			  }
		    			  break;
		    		  // Splits once, at elapsed time splitDelay. Example with splitDelay 30:
		    		  // will_split turns on after 20 s, wobble after 27 s, and at 30 s three
		    		  // type-6 balls appear at its position and the parent dies. have_split stops
		    		  // the rule from firing again.
		    		  case 4:
		    			  if(!gameView.ball[i].have_split)
		    			  {
		    			  if(gameView.timer.getElapsedSecond()>gameView.ball[i].splitDelay-10)
		    			  {
		    				  gameView.ball[i].will_split=true;
		    			  }
		    			  if(gameView.timer.getElapsedSecond()>gameView.ball[i].splitDelay-3)
		    			  {
		    				  gameView.ball[i].iswobble=true;
		    				  
		    			  }
		    			  if(gameView.timer.getElapsedSecond()>gameView.ball[i].splitDelay)
		    			  {
		    				  // Needs ball to have room up to index Ball_Num+2.
		    				  gameView.ball[gameView.Ball_Num+2]  =  new Ball(gameView,gameView.ball[i].x, gameView.ball[i].y,6);
		    				  gameView.ball[gameView.Ball_Num] =  new Ball(gameView,gameView.ball[i].x, gameView.ball[i].y,6);
		    				  gameView.ball[gameView.Ball_Num+1]= new Ball(gameView,gameView.ball[i].x, gameView.ball[i].y,6);
		    				  
		    				  // All three children share the parent's polygon object, so
		    				  // CreateLine runs on that one object three times. State 1 makes
		    				  // BallMove give each child its own direction.
		    				  gameView.ball[gameView.Ball_Num+2].polygon =gameView.ball[i].polygon;
		    				  gameView.ball[gameView.Ball_Num].polygon =gameView.ball[i].polygon;
		    				  gameView.ball[gameView.Ball_Num+1].polygon =gameView.ball[i].polygon;
		    				  
		    				  gameView.ball[gameView.Ball_Num+2].polygon.CreateLine();
		    				  gameView.ball[gameView.Ball_Num].polygon.CreateLine();
		    				  gameView.ball[gameView.Ball_Num+1].polygon.CreateLine();
		    				  
		    				  gameView.ball[gameView.Ball_Num+2].BallState=1;
		    				  gameView.ball[gameView.Ball_Num].BallState=1;
		    				  gameView.ball[gameView.Ball_Num+1].BallState=1;
		    				  gameView.Ball_Num+=3;
		    				  gameView.ball[i].have_split=true;
		    				 
		    				  gameView.ball[i].Die=true;
		    			  }
		    			  }
		    			  break;
		    		  // addv rises by one every 8 s. Velocity is set to minVelocity + addv, not
		    		  // increased step by step. Example: minVelocity 3 at 16 s gives addv 2,
		    		  // velocity 5, and 30 added to expectingRotSpeed. Once velocity reaches
		    		  // maxVelocity, the next rise pins it there.
		    		  case 5:
		    			  gameView.ball[i].addv= (int)gameView.timer.getElapsedSecond()/8;
		    			  if(gameView.ball[i].addv>gameView.ball[i].oldaddv)
		    			  {
		    				  if(gameView.ball[i].velocity<gameView.ball[i].maxVelocity)
		    				  {
		    					  gameView.ball[i].velocity= gameView.ball[i].minVelocity+gameView.ball[i].addv;
		    					  gameView.ball[i].expectingRotSpeed+=(float)gameView.ball[i].addv*15;
		    					  
		    				  }
		    				  else
		    				  {
		    					  gameView.ball[i].velocity=gameView.ball[i].maxVelocity;
		    				  }
		    				  gameView.ball[i].oldaddv=gameView.ball[i].addv;
		    			  }
		    			  break;
		    		  // On each new whole second, while direction is not -1, both alphas fall by
		    		  // their step times the number of seconds since the last fade, which covers
		    		  // skipped seconds. Example: sub_up_step 10, oldadda 3, adda 5: up_alpha
		    		  // drops by 20. Once up_alpha is 20 or less, it is fixed at 0 and down_alpha
		    		  // at 80.
		    		  case 7:
		    			  gameView.ball[i].adda = (int) gameView.timer.getElapsedSecond();
		    			  if(gameView.ball[i].adda>gameView.ball[i].oldadda&&gameView.ball[i].direction!=-1)
		    			  {
		    				  if(gameView.ball[i].up_alpha>20)
		    				  {
		    					  gameView.ball[i].up_alpha-=gameView.ball[i].sub_up_step*(gameView.ball[i].adda-gameView.ball[i].oldadda);
		    					  gameView.ball[i].down_alpha-=gameView.ball[i].sub_down_step*(gameView.ball[i].adda-gameView.ball[i].oldadda);
		    					  gameView.ball[i].oldadda=gameView.ball[i].adda;
		    				  }
		    				  else
		    				  {
		    					  gameView.ball[i].up_alpha=0;
		    					  gameView.ball[i].down_alpha=80;
		    				  }
		    			  }
		    			  
		    			  break;
		    			  
		    		  // Shoots in two phases. When adds grows, the ball arms if it has no children
		    		  // yet or all three children are dead. Once armed, it counts ticks, and after
		    		  // more than 20 (21 ticks, about 420 ms) it fires.
		    		  case 8:
		    			  if(gameView.ball[i].Will_shoot)
		    			  {
		    			  gameView.ball[i].Will_shoot_num++;
		    			  }
		    			  else
		    			  {
		    			  // Example: shootDelay 5 at 12.3 s gives 12 / 5 = 2.
		    			  gameView.ball[i].adds = (int) gameView.timer.getElapsedSecond()/gameView.ball[i].shootDelay;
		    			  if(gameView.ball[i].adds>gameView.ball[i].oldadds&&!gameView.ball[i].Will_shoot)
		    			  {
		    				  if(!gameView.ball[i].have_child)
		    				  {
		    				  gameView.ball[i].Will_shoot=true;
		    				  }
		    				  else
		    				  {
		    					  if(gameView.ball[gameView.ball[i].clild_id[0]].Die&&gameView.ball[gameView.ball[i].clild_id[1]].Die&&gameView.ball[gameView.ball[i].clild_id[2]].Die)
		    					  {
		    	    				  gameView.ball[i].Will_shoot=true;
		    					  }
		    				  }
		    			  }
		    			  }
		    			  if(gameView.ball[i].Will_shoot_num>20)
		    			  {
		    				  if(!gameView.ball[i].have_child)
		    				  {
		    					  // The first shot creates three type-9 children at
		    					  // Ball_Num..Ball_Num+2 that share the parent's polygon. Later
		    					  // shots reuse the same children through clild_id.
		    					  gameView.ball[gameView.Ball_Num+2]= new Ball(gameView,gameView.ball[i].x, gameView.ball[i].y,9);
			    				  gameView.ball[gameView.Ball_Num+1]= new Ball(gameView,gameView.ball[i].x, gameView.ball[i].y,9);
			    				  gameView.ball[gameView.Ball_Num]=new Ball(gameView,gameView.ball[i].x, gameView.ball[i].y,9);
			    				  
			    				  gameView.ball[gameView.Ball_Num+2].polygon =gameView.ball[i].polygon;
			    				  gameView.ball[gameView.Ball_Num+1].polygon =gameView.ball[i].polygon;
			    				  gameView.ball[gameView.Ball_Num].polygon =gameView.ball[i].polygon;
			    				  
			    				  gameView.ball[gameView.Ball_Num+2].polygon.CreateLine();
			    				  gameView.ball[gameView.Ball_Num+1].polygon.CreateLine();
			    				  gameView.ball[gameView.Ball_Num].polygon.CreateLine();
			    				  
			    				  // The first direction is random in 0 to 15, and the others
			    				  // follow at +5 and +10 modulo 16. Example: 13, then 2, then 7.
			    				  gameView.ball[gameView.Ball_Num+2].direction = (int) (Math.random()*16);
			    				  gameView.ball[gameView.Ball_Num+1].direction = (gameView.ball[gameView.Ball_Num+2].direction+5)%16;
			    				  gameView.ball[gameView.Ball_Num].direction = (gameView.ball[gameView.Ball_Num+1].direction+5)%16;
			    				  
			    				  gameView.ball[i].clild_id[0]=gameView.Ball_Num+2;
			    				  gameView.ball[i].clild_id[1]=gameView.Ball_Num+1;
			    				  gameView.ball[i].clild_id[2]=gameView.Ball_Num;

			    				  // State 8 sends each child through calculate_Limit in BallMove,
			    				  // keeping the directions set above.
			    				  gameView.ball[gameView.Ball_Num+2].BallState = 8;
			    				  gameView.ball[gameView.Ball_Num+1].BallState = 8;
			    				  gameView.ball[gameView.Ball_Num].BallState = 8;
			    				  
			    				  
			    				  gameView.ball[i].have_child = true;
			    				  gameView.ball[i].Will_shoot = false;
			    				  gameView.ball[i].Will_shoot_num = 0;
			    				  
			    				  gameView.Ball_Num+=3;
		    				  }
		    				  else
		    				  {
		    					  // Respawn: each dead child is moved back to the parent,
		    					  // including its x, y, drawx, drawy, mx and my. It gets fresh
		    					  // spread directions and cleared intersecting lines, is revived
		    					  // and is put back in state 8.
		    					  if(gameView.ball[gameView.ball[i].clild_id[0]].Die&&gameView.ball[gameView.ball[i].clild_id[1]].Die&&gameView.ball[gameView.ball[i].clild_id[2]].Die)
		    					  {
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[0]].x=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[0]].y=gameView.ball[i].y;
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[1]].x=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[1]].y=gameView.ball[i].y;
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[2]].x=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[2]].y=gameView.ball[i].y;
		    						  
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[0]].drawx=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[0]].drawy=gameView.ball[i].y;
		    						  
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[1]].drawx=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[1]].drawy=gameView.ball[i].y;
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[2]].drawx=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[2]].drawy=gameView.ball[i].y;
		    						  
		    						  
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[0]].mx=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[0]].my=gameView.ball[i].y;
		    						  
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[1]].mx=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[1]].my=gameView.ball[i].y;
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[2]].mx=gameView.ball[i].x;
		    						  gameView.ball[gameView.ball[i].clild_id[2]].my=gameView.ball[i].y;
		    						  
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[0]].direction = (int) (Math.random()*16);
		    						  gameView.ball[gameView.ball[i].clild_id[1]].direction = (gameView.ball[gameView.ball[i].clild_id[0]].direction+5)%16;
		    						  gameView.ball[gameView.ball[i].clild_id[2]].direction = (gameView.ball[gameView.ball[i].clild_id[1]].direction+5)%16;
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[0]].qian_Intersecting_lines = null;
		    						  gameView.ball[gameView.ball[i].clild_id[1]].qian_Intersecting_lines = null;
		    						  gameView.ball[gameView.ball[i].clild_id[2]].qian_Intersecting_lines = null;
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[0]].Die=false;
		    						  gameView.ball[gameView.ball[i].clild_id[1]].Die=false;
		    						  gameView.ball[gameView.ball[i].clild_id[2]].Die=false;
		    						  
		    						  gameView.ball[gameView.ball[i].clild_id[0]].BallState = 8;
		    						  gameView.ball[gameView.ball[i].clild_id[1]].BallState = 8;
		    						  gameView.ball[gameView.ball[i].clild_id[2]].BallState = 8;
		    						  
		    						  
		    						  gameView.ball[i].Will_shoot_num = 0;
		    						  gameView.ball[i].Will_shoot=false;
		    					  }
		    				  }
		    				  // oldadds advances only after a shot. If the children were still
		    				  // alive when adds grew, the comparison stays true, and the ball arms
		    				  // on the first later tick when all three are dead.
		    				  gameView.ball[i].oldadds=gameView.ball[i].adds;
		    			  }
		    			  break;
		    		  }
		    		  }  if(!gameView.ball[i].Die||gameView.ball[i].BallState==7)
		    		  BallMove(i);
		          }
		          }
		          else if(gameView.State == GameView.defeated)
		          {
		        	  // Unlike the Wait branch, Die is not checked here, so dead balls are stepped
		        	  // too. Example: velocity 3 reaches 0 after 30 ticks, about 0.6 s.
		        	  for(int i = 0 ; i < gameView.Ball_Num; i ++)
		              { 
		        		  gameView.ball[i].velocity-=0.1;
		        		  if(gameView.ball[i].velocity<0)
		        		  {
		        			  gameView.ball[i].velocity = 0;
		        		  }
		        		  BallMove(i);
		              }
		          }
		          // Falling effects advance only in Wait. Their fall time comes from nanoTime, so
		          // time spent in other states still counts toward span when they resume.
		          if(gameView.State==GameView.Wait)
		          {
		        	  for (int i = 0; i < GameView.FALL_CHOPSTICKS_NUM; i++)
		 			{
		 				fallingChopsticks(i);
		 			}
		 			for (int i = 0; i < GameView.FALL_POLYGON_NUM; i++)
		 			{
		 				fallingMove(i);
		 			}
		 			for (int i = 0; i < gameView.Current_Props_num; i++)
		 			{
		 				fallingProps(i);
		 			}
		          }
		           // Example: if the work took 6 ms, the thread sleeps 14 ms. If it took 20 ms or
		           // more, the next tick starts at once.
		           long actualMs = System.currentTimeMillis() - recMs;
		          // sleep for the rest of the frame
		          if (actualMs < sleepSpan) {
		            // An interruption is only printed and the loop goes on; only flag ends it.
		            try {
		            	Thread.sleep(sleepSpan - actualMs);
		              
		            } catch (Exception e) {
		              e.printStackTrace();
		            }
		          }
		        }
		      }

	
}
