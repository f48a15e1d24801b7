package c.d.b.b.m;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

// Questa classe gestisce la visualizzazione e la chiusura delle Snackbar: tiene traccia del messaggio in corso e di quello in coda.
public class h {
    //  Istanza unica (singleton) creata alla prima richiesta.
    public static h e;
    public final Object a;
    public final Handler b;
    private static final int MSG_TIMEOUT = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    // Funzioni Principali: Coda e Timeout:
    // c: Registra la Snackbar attualmente visibile.
    // d: Si usa se una nuova Snackbar viene richiesta mentre una è già in mostra (implementazione della coda).
    // b: Usa un Handler per gestire i timeout (la durata di visualizzazione): quando una Snackbar deve scomparire, l'handler lo comunica al gestore.
    public c_2 c;
    public c_2 d;

    public interface b_2 {
        void a();

        void b(int event);
    }

    // Rappresenta la singola Snackbar nella coda. Contiene la durata e un riferimento debole alla callback (serve per sapere a chi notificare l'evento di scomparsa).
    public static class c_2 {
        public boolean c;
        public final WeakReference<b_2> a;
        public int b;

        public c_2(int duration, b_2 callback) {
            this.a = new WeakReference<>(callback);
            this.b = duration;
        }
    }

    public h() {
        this.a = new Object();
        this.b = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only timeout messages are handled. A timeout for a record that is neither
                // current nor queued is still consumed, with no effect.
                if (message.what != MSG_TIMEOUT) {
                    return false;
                }
                // Timeout scaduto: chiude la Snackbar se è ancora quella corrente o quella in coda
                c_2 record = (c_2) message.obj;
                synchronized (h.this.a) {
                    if (h.this.c == record || h.this.d == record) {
                        h.this.a(record, 2);
                    }
                    return true;
                }
            }
        });
    }

    /**
     * The instance is created on the first call and reused afterward. Its handler always runs on
     * the main looper.
     */
    public static h b() {
        if (e == null) {
            e = new h();
        }

        return e;
    }

    public final boolean a(c_2 record, int event) {
        b_2 callback = record.a.get();
        if (callback != null) {
            // Pending timeouts use the record as the message token, so this cancels them. If the
            // callback was collected, nothing is cancelled and false is returned.
            this.b.removeCallbacksAndMessages(record);
            callback.b(event);
            return true;
        } else {
            return false;
        }
    }

    //Permette di mettere in pausa il conteggio della durata della Snackbar corrente.
    public void e(b_2 callback) {
        synchronized (this.a) {
            if (this.c(callback) && !this.c.c) {
                this.c.c = true;
                // This cancels the pending timeout. The pause flag makes a second pause do nothing
                // until f resumes.
                this.b.removeCallbacksAndMessages(this.c);
            }

        }
    }

    //Riprende il timeout, ripartendo dopo l'interruzione.
    public void f(b_2 callback) {
        synchronized (this.a) {
            if (this.c(callback) && this.c.c) {
                this.c.c = false;
                // Resuming schedules the full duration again, not the time that was left when
                // paused.
                this.g(this.c);
            }

        }
    }

    public final boolean c(b_2 callback) {
        return this.c != null && callback != null && this.c.a.get() == callback;
    }

    public final boolean d(b_2 callback) {
        return this.d != null && callback != null && this.d.a.get() == callback;
    }

    public final void g(c_2 r) {
        // -2 never times out and positive values are milliseconds. -1 gives 1500 ms and any other
        // value gives 2750 ms. For example, 4000 fires after 4 s and 0 fires after 2750 ms.
        if (r.b != -2) {
            int delay;
            if (r.b > 0) {
                delay = r.b;
            } else if (r.b == -1) {
                delay = SHORT_DURATION_MS;
            } else {
                delay = LONG_DURATION_MS;
            }

            // Dropping the earlier timeout first keeps at most one pending timeout per record.
            this.b.removeCallbacksAndMessages(r);
            this.b.sendMessageDelayed(Message.obtain(this.b, MSG_TIMEOUT, r), (long)delay);
        }
    }

    public final void h() {
        if (this.d != null) {
            this.c = this.d;
            this.d = null;
            // The queued record becomes current. If its callback was collected, nothing is shown
            // and current is left null.
            b_2 callback = this.c.a.get();
            if (callback != null) {
                callback.a();
            } else {
                this.c = null;
            }
        }

    }
}
