package unnamed;

public final class DelayedTask implements Runnable{
    private long delay;
    private String phone;
    private String message;
    private String sender;
    private ChatListScreen listener;
    private AppController app;

    public DelayedTask ( String phone, String message, long delay, ChatListScreen listener, String sender, AppController app ){
            this.phone = phone;
            this.message = message;
            this.delay = delay;
            this.listener = listener;
            this.sender = sender;
            this.app = app;
    }

    public final void start(){
            Thread thread=new Thread(this);
            thread.start();
    }


    public final void run(){
            try{
                synchronized(this){
                    wait(delay);
                }
                new InviteDialog(true, phone, message, listener, listener, sender, app);
            }catch(Exception ex){
                    System.out.println( ex);
            }
    }




}
