/*
 * Opens an InviteDialog after a pause without blocking the caller: start runs this object on a new
 * thread, which waits on its own monitor for delay milliseconds and then builds the dialog from
 * the stored values, printing any exception.
 */
package unnamed;

public final class DelayedTask implements Runnable{
    private long delay;
    private String title;
    private String message;
    private String room;
    private ChatListScreen chatList;
    private AppController app;

    public DelayedTask ( String title, String message, long delay, ChatListScreen chatList, String room, AppController app ){
            this.title = title;
            this.message = message;
            this.delay = delay;
            this.chatList = chatList;
            this.room = room;
            this.app = app;
    }

    public final void start(){
            new Thread(this).start();
    }


    public final void run(){
            try{
                synchronized(this){
                    // Per Object.wait, a delay of 0 waits until this object is notified, and a
                    // negative delay throws, which the catch only prints.
                    wait(delay);
                }
                new InviteDialog(true, title, message, chatList, chatList, room, app);
            }catch(Exception ex){
                    System.out.println( ex);
            }
    }




}
